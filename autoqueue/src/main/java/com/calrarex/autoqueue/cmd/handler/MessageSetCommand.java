/*
 * Stores a message string on a registered queue, or throws IllegalArgumentException with a red "No
 * target found."
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.ChatColor;

public class MessageSetCommand {
    public static void execute(String id, String message) throws IllegalArgumentException {
        if (QueueManager.isRegistered(id)) {
            QueueManager.setQueueMessage(id, message);
        } else throw new IllegalArgumentException(ChatColor.RED + "No target found.");
    }
}
