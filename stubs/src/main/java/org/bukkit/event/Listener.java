// Stand-in for the Bukkit server API: a class whose event handlers a plug-in registers.
package org.bukkit.event;

public interface Listener{
}
