// Stand-in for the Bukkit server API: the kinds of potion effect.
package org.bukkit.potion;

public class PotionEffectType{
	
	public static final PotionEffectType SLOW = new PotionEffectType(), INVISIBILITY = new PotionEffectType();
}
