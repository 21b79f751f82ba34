// Stand-in for the Bukkit server API: a stack of items of one material, with its own copy of its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable{
	
	private final Material type;
	
	private final int amount;
	
	private ItemMeta meta = new ItemMeta();
	
	public ItemStack(Material type, int amount){
		this.type = type;
		this.amount = amount;
	}
	
	public ItemStack(int type, int amount){
		this(Material.getMaterial(type), amount);
	}
	
	public Material getType(){
		return type;
	}
	
	public int getTypeId(){
		return type.getId();
	}
	
	public ItemMeta getItemMeta(){
		return type == Material.AIR ? null : meta.clone();
	}
	
	public boolean setItemMeta(ItemMeta meta){
		this.meta = meta.clone();
		return true;
	}
	
	@Override
	public ItemStack clone(){
		ItemStack copy = new ItemStack(type, amount);
		copy.meta = meta.clone();
		return copy;
	}
	
	@Override
	public String toString(){
		return type + (meta.getDisplayName() != null ? " " + meta.getDisplayName() : "");
	}
}
