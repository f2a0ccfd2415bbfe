/*
 * Looks up a registered queue and calls its end(); unknown names throw IllegalArgumentException
 * with a red message.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.ChatColor;

public class QueueEndCommand {
    public static void execute(String targetName) throws IllegalArgumentException {
        if (QueueManager.isRegistered(targetName)) {
            LineQueue targetQueue = QueueManager.getQueue(targetName);
            targetQueue.end();
        } else throw new IllegalArgumentException(ChatColor.RED + "No target found.");
    }
}
