// Stand-in for the Bukkit server API: a villager, which dies when damaged past its health.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;

public class Villager extends Entity{
	
	private double health = 20;
	
	public final List<PotionEffect> effects = new ArrayList<>();
	
	public Villager(Location location){
		super(location);
	}
	
	public boolean addPotionEffect(PotionEffect effect){
		return effects.add(effect);
	}
	
	public void damage(double amount){
		health -= amount;
		if(health <= 0){
			remove();
		}
	}
	
	@Override
	public String toString(){
		return "Villager";
	}
}
