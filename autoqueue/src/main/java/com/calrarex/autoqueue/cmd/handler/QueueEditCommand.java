/*
 * Opens the queue edit GUI for a registered queue and tags the player with the queue name; unknown
 * names only get a red chat reply.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.AutoQueue;
import com.calrarex.autoqueue.data.QueueManager;
import com.calrarex.autoqueue.gui.QueueEditGui;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class QueueEditCommand {
    public static void execute(Player p, String queue) {
        if (QueueManager.isRegistered(queue)) {
            QueueEditGui.show(p, queue);
            // Stores the queue name as player metadata under "targetQueue" so later handlers can
            // tell which queue this player is editing.
            p.setMetadata("targetQueue", new FixedMetadataValue(AutoQueue.plugin, queue));
        } else p.sendMessage(ChatColor.RED + "That is not a queue.");
    }
}
