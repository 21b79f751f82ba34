// Stand-in for the Bukkit server API: the order in which handlers run.
package org.bukkit.event;

public enum EventPriority{
	LOW, NORMAL
}
