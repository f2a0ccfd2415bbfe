// Stand-in for the Minecraft server's API: listeners are called from the first priority to the last.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, HIGHEST
}
