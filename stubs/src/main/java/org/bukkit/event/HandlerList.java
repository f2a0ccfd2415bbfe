// Stand-in for the Minecraft server's API: the listener methods registered for one event type.
package org.bukkit.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.Bukkit;

public class HandlerList {
    private static final List<HandlerList> ALL = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    private record Handler(Listener listener, Method method, EventPriority priority) { }

    public HandlerList() {
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public void register(Listener listener, Method method, EventPriority priority) {
        handlers.add(new Handler(listener, method, priority));
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /**
     * Every handler runs even after the event is cancelled, while Bukkit skips a handler marked
     * ignoreCancelled for a cancelled event.
     */
    public void call(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                Throwable cause = e.getCause() == null ? e : e.getCause();
                Bukkit.getServer().print("Could not pass " + event.getClass().getSimpleName() + " to a listener: " + cause);
                cause.printStackTrace();
            }
        }
    }

    /** Drops every listener, as when the plugins are disabled. */
    public static void unregisterAll() {
        synchronized (ALL) {
            ALL.forEach(list -> list.handlers.clear());
        }
    }
}
