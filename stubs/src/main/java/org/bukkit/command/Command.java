// Stand-in for the Minecraft server's API: a command named in a plugin.yml, run by its executor.
package org.bukkit.command;

public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public CommandExecutor getExecutor() { return executor; }
}
