// Stand-in for the Bukkit server API: a titled row of item slots; an empty slot reads as AIR.
package org.bukkit.inventory;

import org.bukkit.Bukkit;
import org.bukkit.Material;

public class Inventory{
	
	private final ItemStack[] slots;
	
	private final String title;
	
	public Inventory(int size, String title){
		slots = new ItemStack[size];
		this.title = title;
	}
	
	public String getName(){
		return title;
	}
	
	public int getSize(){
		return slots.length;
	}
	
	/**
	 * An empty slot gives an AIR stack here, whereas Bukkit returns null.
	 */
	public ItemStack getItem(int slot){
		return slots[slot] != null ? slots[slot] : new ItemStack(Material.AIR, 0);
	}
	
	public void setItem(int slot, ItemStack item){
		slots[slot] = item;
	}
	
	public void addItem(ItemStack item){
		for(int i = 0; i < slots.length; i++){
			if(slots[i] == null){
				slots[i] = item;
				Bukkit.getServer().print(title + " gets " + item);
				return;
			}
		}
	}
	
	@Override
	public String toString(){
		String s = title + ":";
		for(int i = 0; i < slots.length; i++){
			if(slots[i] != null){
				s += " [" + i + " " + slots[i] + "]";
			}
		}
		return s;
	}
}
