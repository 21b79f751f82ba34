// Stand-in for the Bukkit server API: an item's display name.
package org.bukkit.inventory.meta;

/**
 * Bukkit's ItemMeta is an interface; this stub is a class.
 */
public class ItemMeta implements Cloneable{
	
	private String displayName;
	
	public String getDisplayName(){
		return displayName;
	}
	
	public void setDisplayName(String name){
		displayName = name;
	}
	
	@Override
	public ItemMeta clone(){
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		return copy;
	}
}
