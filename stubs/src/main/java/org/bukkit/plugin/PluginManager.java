// Stand-in for the Bukkit server API: registers listeners and hands each event to the handlers that take it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager{
	
	private final List<Listener> listeners = new ArrayList<>();
	
	public void registerEvents(Listener listener, JavaPlugin plugin){
		listeners.add(listener);
	}
	
	public void callEvent(Event event){
		// Handlers run in registration order and reflection's method order, ignoring the
		// EventPriority that Bukkit sorts handlers by.
		for(Listener listener : listeners){
			for(Method method : listener.getClass().getMethods()){
				EventHandler handler = method.getAnnotation(EventHandler.class);
				if(handler != null && method.getParameterTypes()[0].isInstance(event) && !(handler.ignoreCancelled() && event.isCancelled())){
					try{
						method.invoke(listener, event);
					}catch(IllegalAccessException | InvocationTargetException e){
						e.printStackTrace();
					}
				}
			}
		}
	}
}
