// Stand-in for the Bukkit server API: something that stands in a world until it is removed.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity{
	
	private final Location location;
	
	protected Entity(Location location){
		this.location = location;
	}
	
	public Location getLocation(){
		return location;
	}
	
	public World getWorld(){
		return location.getWorld();
	}
	
	public void remove(){
		if(getWorld().entities.remove(this)){
			Bukkit.getServer().print("removed " + this);
		}
	}
}
