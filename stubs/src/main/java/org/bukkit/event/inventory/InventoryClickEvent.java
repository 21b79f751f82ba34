// Stand-in for the Bukkit server API: a player clicks a slot of an open inventory, or of their own below it.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event{
	
	private final Player who;
	
	private final Inventory inventory;
	
	private final ItemStack current;
	
	private final int rawSlot;
	
	public InventoryClickEvent(Player who, Inventory inventory, ItemStack current, int rawSlot){
		this.who = who;
		this.inventory = inventory;
		this.current = current;
		this.rawSlot = rawSlot;
	}
	
	public Player getWhoClicked(){
		return who;
	}
	
	public Inventory getInventory(){
		return inventory;
	}
	
	public ItemStack getCurrentItem(){
		return current;
	}
	
	/** The slot in the whole view: the open inventory's slots first, then the player's own. */
	public int getRawSlot(){
		return rawSlot;
	}
}
