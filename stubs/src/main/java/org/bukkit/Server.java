// Stand-in for a Minecraft server running the Bukkit API: loads one plug-in jar, keeps one world
// named "world", takes players' actions from standard input, one a line, and prints what they see.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server{
	
	private final PrintStream out;
	
	private final World world = new World("world");
	
	private final Map<String, Player> players = new LinkedHashMap<>();
	
	private final PluginManager pluginManager = new PluginManager();
	
	private final BukkitScheduler scheduler = new BukkitScheduler();
	
	private final JavaPlugin plugin;
	
	private final Map<String, Object> commands;
	
	/** Loads the plug-in from its jar (or class folder) with the data folder plugins/NAME under folder. */
	@SuppressWarnings("unchecked")
	public Server(File pluginJar, File folder, PrintStream out) throws Exception{
		this.out = out;
		Bukkit.server = this;
		URLClassLoader loader = new URLClassLoader(new URL[]{pluginJar.toURI().toURL()}, Server.class.getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()){
			description = new Yaml().load(in);
		}
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
	}
	
	public static void main(String[] args) throws Exception{
		new Server(new File(args[0]), new File("."), System.out).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}
	
	public PluginManager getPluginManager(){
		return pluginManager;
	}
	
	public BukkitScheduler getScheduler(){
		return scheduler;
	}
	
	public World getWorld(String name){
		return world.getName().equals(name) ? world : null;
	}
	
	/**
	 * The holder argument is ignored here, unlike Bukkit, where it becomes the inventory's holder.
	 */
	public Inventory createInventory(Player holder, int size, String title){
		return new Inventory(size, title);
	}
	
	public void print(String line){
		out.println(line);
	}
	
	private void call(Event event){
		pluginManager.callEvent(event);
		if(event.isCancelled()){
			print("cancelled " + event.getClass().getSimpleName());
		}
	}
	
	private List<Item> items(){
		List<Item> items = new ArrayList<>();
		for(Entity entity : world.entities){
			if(entity instanceof Item){
				items.add((Item) entity);
			}
		}
		return items;
	}
	
	/** Enables the plug-in, carries out each line until "stop" or the end, then disables it. */
	public void run(BufferedReader in) throws Exception{
		plugin.onEnable();
		String line;
		while((line = in.readLine()) != null && !line.trim().equals("stop")){
			String[] w = line.trim().split(" +");
			if(w[0].equals("block")){
				world.setType(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Material.valueOf(w[4]));
			}else if(w[0].equals("wait")){
				for(int i = Integer.parseInt(w[1]); i > 0; i--){
					scheduler.tick();
				}
			}else if(w[0].equals("hopper")){
				for(Item item : items()){
					InventoryPickupItemEvent event = new InventoryPickupItemEvent(item);
					call(event);
					if(!event.isCancelled()){
						item.remove();
						print("Hopper gets " + item.getItemStack());
					}
				}
			}else if(w[0].equals("explode")){
				List<Block> blocks = new ArrayList<>();
				int x = Integer.parseInt(w[1]), y = Integer.parseInt(w[2]), z = Integer.parseInt(w[3]);
				for(int[] d : new int[][]{{0, 0, 0}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}}){
					blocks.add(world.getBlockAt(x + d[0], y + d[1], z + d[2]));
				}
				EntityExplodeEvent event = new EntityExplodeEvent(blocks);
				call(event);
				// Cancelling the event does not stop the blocks still in the list from turning to
				// air here, whereas Bukkit destroys no blocks when the explosion event is
				// cancelled.
				for(Block block : blocks){
					block.setType(Material.AIR);
				}
			}else if(w.length > 1){
				act(w);
			}else{
				print("unknown: " + line);
			}
		}
		plugin.onDisable();
	}
	
	private void act(String[] w){
		Player p = players.get(w[0]);
		if(p == null){
			p = new Player(w[0], new Location(world, 0, 64, 0));
			players.put(w[0], p);
			print(w[0] + " joined");
		}
		if(w[1].startsWith("/")){
			String label = w[1].substring(1);
			// Only command names from plugin.yml are matched here; Bukkit also accepts their
			// declared aliases.
			for(String name : commands.keySet()){
				if(name.equalsIgnoreCase(label)){
					plugin.onCommand(p, new Command(name), label, Arrays.copyOfRange(w, 2, w.length));
					return;
				}
			}
			print(w[0] + ": Unknown command.");
		}else if(w[1].equals("look")){
			p.target = world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
		}else if(w[1].equals("rightclick")){
			boolean air = p.target.getType() == Material.AIR;
			call(new PlayerInteractEvent(p, air ? Action.RIGHT_CLICK_AIR : Action.RIGHT_CLICK_BLOCK, air ? null : p.target));
		}else if(w[1].equals("click") && p.open != null){
			int slot = Integer.parseInt(w[2]), size = p.open.getSize();
			call(new InventoryClickEvent(p, p.open, slot < size ? p.open.getItem(slot) : p.getInventory().getItem(slot - size), slot));
		}else if(w[1].equals("break")){
			BlockBreakEvent event = new BlockBreakEvent(p.target, p);
			call(event);
			if(!event.isCancelled()){
				p.target.setType(Material.AIR);
			}
		}else if(w[1].equals("pickup")){
			// Every item in the world is offered for pickup here, however far away it is, unlike
			// Bukkit, which only picks up items near the player.
			for(Item item : items()){
				PlayerPickupItemEvent event = new PlayerPickupItemEvent(item);
				call(event);
				if(!event.isCancelled()){
					item.remove();
					p.getInventory().addItem(item.getItemStack());
				}
			}
		}else{
			print("unknown: " + String.join(" ", w));
		}
	}
}
