// Stand-in for the Bukkit server API: what a player's click did.
package org.bukkit.event.block;

public enum Action{
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
