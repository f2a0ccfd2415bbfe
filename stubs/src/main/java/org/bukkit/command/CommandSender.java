// Stand-in for the Minecraft server's API: the console or a player; what it is told is printed as [name] message.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class CommandSender {
    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() { return name; }

    public boolean isOp() { return op; }

    /** No permissions are handed out: ops have every one, others none. */
    public boolean hasPermission(String permission) { return op; }

    public void sendMessage(String message) { Bukkit.getServer().print("[" + name + "] " + message); }
}
