// Stand-in for the Bukkit server API: an effect of a type, a duration in ticks and a strength.
package org.bukkit.potion;

/**
 * Unlike Bukkit's PotionEffect, this stub has no getters.
 */
public class PotionEffect{
	
	private final PotionEffectType type;
	
	private final int duration, amplifier;
	
	public PotionEffect(PotionEffectType type, int duration, int amplifier){
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}
}
