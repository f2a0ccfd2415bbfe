package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.ChatColor;

public class CommandSetCommand {
    public static void execute(String id, String command) throws IllegalArgumentException {
        if (QueueManager.isRegistered(id)) {
            // Every slash is stripped, not just a leading one, so "/warp a/b" is stored as "warp
            // ab".
            QueueManager.setQueueCommand(id, command.replaceAll("/", ""));
        } else throw new IllegalArgumentException(ChatColor.RED + "No target found.");
    }
}
