// Stand-in for the Minecraft server's API: something that happened, passed to the listeners of its HandlerList.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
