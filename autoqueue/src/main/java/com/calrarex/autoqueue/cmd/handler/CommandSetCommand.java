package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.ChatColor;

public class CommandSetCommand {
    public static void execute(String id, String command) throws IllegalArgumentException {
        if (QueueManager.isRegistered(id)) {
            // Only a leading slash is stripped, so "/warp a/b" is stored as "warp a/b".
            QueueManager.setQueueCommand(id, command.replaceFirst("^/", ""));
        } else throw new IllegalArgumentException(ChatColor.RED + "No target found.");
    }
}
