// Stand-in for the Bukkit server API: runs tasks after a number of server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * An interface in Bukkit; here a class driven by calling tick().
 */
public class BukkitScheduler{
	
	private final List<Object[]> tasks = new ArrayList<>();
	
	private long tick;
	
	private int ids;
	
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay){
		tasks.add(new Object[]{tick + delay, task});
		return ++ids;
	}
	
	/** Runs one tick: every task whose time has come, in the order they were scheduled. */
	public void tick(){
		tick++;
		for(Object[] task : new ArrayList<>(tasks)){
			if((long) task[0] <= tick){
				tasks.remove(task);
				((Runnable) task[1]).run();
			}
		}
	}
}
