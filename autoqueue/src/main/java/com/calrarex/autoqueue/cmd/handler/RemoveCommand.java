/*
 * Deletes a registered queue by name, or throws IllegalArgumentException with a red message.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.ChatColor;

public class RemoveCommand {
    public static void execute(String targetName) {
        if (QueueManager.isRegistered(targetName)) {
            QueueManager.removeQueue(targetName);
        } else throw new IllegalArgumentException(ChatColor.RED + "No target found.");
    }
}
