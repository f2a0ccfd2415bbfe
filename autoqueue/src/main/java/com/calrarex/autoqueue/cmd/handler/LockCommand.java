/*
 * Flips a queue's locked flag and returns a gold status text that reflects the new state.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.ChatColor;

public class LockCommand {
    public static String execute(String targetName) {
        if (QueueManager.isRegistered(targetName)) {
            LineQueue targetQueue = QueueManager.getQueue(targetName);
            // An unlocked queue becomes locked and "locked." is returned, and the reverse. An
            // unknown name throws the unchecked IllegalArgumentException.
            targetQueue.setLocked(!targetQueue.isLocked());
            return ChatColor.GOLD + ((targetQueue.isLocked()) ? "locked." : "unlocked.");
        } else throw new IllegalArgumentException(ChatColor.RED + "No target found.");
    }
}
