// Stand-in for the Bukkit server API: a world of blocks by position and the entities in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;

public class World{
	
	private final String name;
	
	final Map<String, Material> blocks = new HashMap<>();
	
	public final List<Entity> entities = new ArrayList<>();
	
	public World(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
	
	public Block getBlockAt(int x, int y, int z){
		return new Block(this, x, y, z);
	}
	
	public Material getType(int x, int y, int z){
		return blocks.getOrDefault(x + "/" + y + "/" + z, Material.AIR);
	}
	
	public void setType(int x, int y, int z, Material type){
		if(getType(x, y, z) != type){
			blocks.put(x + "/" + y + "/" + z, type);
			Bukkit.getServer().print("block " + name + "/" + x + "/" + y + "/" + z + " " + type);
		}
	}
	
	private <T extends Entity> T add(T entity, String what){
		entities.add(entity);
		Bukkit.getServer().print(what + " " + entity + " at " + entity.getLocation());
		return entity;
	}
	
	/**
	 * The type argument is ignored and a Villager is always created, unlike Bukkit, which spawns
	 * the given entity class.
	 */
	public <T extends Entity> T spawn(Location location, Class<T> type){
		return add(type.cast(new Villager(location)), "spawned");
	}
	
	public Item dropItem(Location location, ItemStack item){
		return add(new Item(location, item.clone()), "dropped");
	}
	
	/**
	 * No random offset is applied here, unlike Bukkit.
	 */
	public Item dropItemNaturally(Location location, ItemStack item){
		return dropItem(location, item);
	}
}
