/*
 * Starts a registered queue by name; unknown names throw IllegalArgumentException naming the
 * target.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.ChatColor;

public class QueueStartCommand {
    public static void execute(String targetName) throws IllegalArgumentException {
        // Only this command trims its name, so " ride1 " matches a queue called "ride1".
        targetName = targetName.trim();
        if (QueueManager.isRegistered(targetName)) {
            LineQueue targetQueue = QueueManager.getQueue(targetName);
            targetQueue.start();
        } else throw new IllegalArgumentException(ChatColor.RED + "Target '" + targetName + "' not found.");
    }
}
