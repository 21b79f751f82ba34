// Stand-in for the Bukkit server API: loads a YAML file into a configuration; keys are read as strings.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration{
	
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration config = new YamlConfiguration();
		try{
			Object data = new Yaml().load(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			if(data instanceof Map){
				config.root = strings((Map<?, ?>) data);
			}
		}catch(IOException e){
			// A missing file gives an empty configuration.
		}
		return config;
	}
	
	private static Map<String, Object> strings(Map<?, ?> map){
		Map<String, Object> out = new LinkedHashMap<>();
		for(Map.Entry<?, ?> entry : map.entrySet()){
			Object value = entry.getValue();
			out.put(String.valueOf(entry.getKey()), value instanceof Map ? strings((Map<?, ?>) value) : value);
		}
		return out;
	}
}
