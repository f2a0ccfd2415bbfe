// Stand-in for the Minecraft server's API: the static door to the one running stand-in Server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }

    static void setServer(Server running) { server = running; }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }

    public static PluginManager getPluginManager() { return server.getPluginManager(); }

    public static Player getPlayer(String name) { return server.getPlayer(name); }

    public static Player getPlayer(UUID id) { return server.getPlayer(id); }

    public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }

    public static World getWorld(String name) { return server.getWorld(name); }

    public static World getWorld(UUID id) { return server.getWorld(id); }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) { return server.dispatchCommand(sender, commandLine); }

    public static Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }
}
