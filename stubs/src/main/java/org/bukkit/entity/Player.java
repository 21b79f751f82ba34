// Stand-in for the Bukkit server API: a player with a chat, an inventory, a faced block and an open inventory.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends Entity implements CommandSender{
	
	private final String name;
	
	private final Inventory inventory;
	
	public Inventory open;
	
	public Block target;
	
	public Player(String name, Location location){
		super(location);
		this.name = name;
		inventory = new Inventory(36, name);
		target = getWorld().getBlockAt(0, 0, 0);
	}
	
	public String getName(){
		return name;
	}
	
	public void sendMessage(String message){
		Bukkit.getServer().print(name + ": " + message);
	}
	
	public Inventory getInventory(){
		return inventory;
	}
	
	public ItemStack getItemInHand(){
		return inventory.getItem(0);
	}
	
	/**
	 * Both arguments are ignored and the block set by the last look is returned; Bukkit traces the
	 * line of sight up to maxDistance instead.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance){
		return target;
	}
	
	public Location getEyeLocation(){
		Location l = getLocation();
		return new Location(l.getWorld(), l.getX(), l.getY() + 1.62, l.getZ());
	}
	
	public void openInventory(Inventory inventory){
		open = inventory;
		Bukkit.getServer().print(name + " opens " + inventory);
	}
	
	public void closeInventory(){
		if(open != null){
			Bukkit.getServer().print(name + " closes " + open.getName());
			open = null;
		}
	}
	
	@Override
	public String toString(){
		return name;
	}
}
