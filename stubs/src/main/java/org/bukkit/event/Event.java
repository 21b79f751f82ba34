// Stand-in for the Bukkit server API: the base of the events that handlers may cancel.
package org.bukkit.event;

public abstract class Event{
	
	private boolean cancelled;
	
	public boolean isCancelled(){
		return cancelled;
	}
	
	public void setCancelled(boolean cancel){
		cancelled = cancel;
	}
}
