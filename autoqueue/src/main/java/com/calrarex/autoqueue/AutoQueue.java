/*
 * Bukkit plugin entry point that, on enable, writes the default config and queues.yml, wires the
 * "attraction" command and the event listener, loads configured text and saved queues, then starts
 * the sign and member tick tasks. On disable it clears the static handles that other classes read,
 * such as AutoQueue.plugin for logging and metadata.
 */
package com.calrarex.autoqueue;

import com.calrarex.autoqueue.cmd.CommandHandler;
import com.calrarex.autoqueue.data.ConfiguredLines;
import com.calrarex.autoqueue.data.QueueManager;
import com.calrarex.autoqueue.handler.Events;
import com.calrarex.autoqueue.tick.MemberTicks;
import com.calrarex.autoqueue.tick.SignTicks;

import java.io.File;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class AutoQueue extends JavaPlugin {

    public static File queueList;
    /**
     * Static handle to the running plugin, used by other classes; it is null before onEnable and
     * after onDisable.
     */
    public static Plugin plugin;
    public static boolean actionBar;

    @Override
    public void onEnable() {
        plugin = this;
        saveDefaultConfig();
        // With replace set to false an existing queues.yml is kept and not overwritten by the
        // bundled copy.
        saveResource("queues.yml", false);
        queueList = new File(getDataFolder() + File.separator + "queues.yml");
        // getPluginCommand returns null when "attraction" is not declared in plugin.yml, so this
        // line needs that declaration.
        getServer().getPluginCommand("attraction").setExecutor(new CommandHandler());
        getServer().getPluginManager().registerEvents(new Events(), this);
        ConfiguredLines.init(getConfig());
        QueueManager.loadQueues();
        SignTicks.start(0L, 10L);
        MemberTicks.start(0L, 2L);
    }

    @Override
    public void onDisable() {
        // Clearing these statics means any later access sees null instead of the disabled
        // instance.
        plugin = null;
        queueList = null;
    }
}
