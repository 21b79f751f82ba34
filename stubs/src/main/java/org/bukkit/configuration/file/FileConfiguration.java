// Stand-in for the Bukkit server API: settings in nested sections, read and written by dotted paths and saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration{
	
	Map<String, Object> root = new LinkedHashMap<>();
	
	@SuppressWarnings("unchecked")
	private Map<String, Object> section(String[] keys, boolean create){
		Map<String, Object> map = root;
		for(int i = 0; i < keys.length - 1 && map != null; i++){
			Object next = map.get(keys[i]);
			if(!(next instanceof Map) && create){
				next = new LinkedHashMap<String, Object>();
				map.put(keys[i], next);
			}
			map = next instanceof Map ? (Map<String, Object>) next : null;
		}
		return map;
	}
	
	public Object get(String path){
		String[] keys = path.split("\\.");
		Map<String, Object> map = section(keys, false);
		return map == null ? null : map.get(keys[keys.length - 1]);
	}
	
	public boolean isSet(String path){
		return get(path) != null;
	}
	
	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}
	
	public int getInt(String path){
		Object value = get(path);
		if(value instanceof Number){
			return ((Number) value).intValue();
		}
		try{
			return Integer.parseInt(String.valueOf(value));
		}catch(NumberFormatException e){
			return 0;
		}
	}
	
	/**
	 * The deep argument is ignored and only top-level keys are returned; in Bukkit, getKeys(true)
	 * also lists nested paths.
	 */
	public Set<String> getKeys(boolean deep){
		return new LinkedHashSet<>(root.keySet());
	}
	
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		String last = keys[keys.length - 1];
		if(value == null){
			Map<String, Object> map = section(keys, false);
			if(map != null){
				map.remove(last);
			}
		}else{
			section(keys, true).put(last, value);
		}
	}
	
	public void save(File file) throws IOException{
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Files.write(file.toPath(), new Yaml(options).dump(root).getBytes(StandardCharsets.UTF_8));
	}
}
