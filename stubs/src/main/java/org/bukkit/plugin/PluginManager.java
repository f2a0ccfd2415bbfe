// Stand-in for the Minecraft server's API: registers listeners by the event type of their @EventHandler methods and calls them.
package org.bukkit.plugin;

import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public class PluginManager {

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, while Bukkit also registers a listener's own
        // non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null && method.getParameterCount() == 1) {
                try {
                    HandlerList handlers = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                    handlers.register(listener, method, handler.priority());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(method + " does not take an event with a HandlerList", e);
                }
            }
        }
    }

    public void callEvent(Event event) { event.getHandlers().call(event); }
}
