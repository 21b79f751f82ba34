// Stand-in for the Bukkit server API: materials with the ids that the 1.7 game gives them.
package org.bukkit;

public enum Material{
	AIR(0), STONE(1), STONE_PLATE(70), BREAD(297), GRILLED_PORK(320), BOOK(340), CAKE(354), COOKED_BEEF(364), COOKED_CHICKEN(366);
	
	private final int id;
	
	Material(int id){
		this.id = id;
	}
	
	public int getId(){
		return id;
	}
	
	public static Material getMaterial(int id){
		for(Material m : values()){
			if(m.id == id){
				return m;
			}
		}
		return null;
	}
}
