// Stand-in for the Minecraft server's API: a player by name, online or not.
package org.bukkit;

public interface OfflinePlayer {
    boolean isOnline();
}
