/*
 * Stores the sending player's current location as a queue's location and saves at once. It throws
 * IllegalArgumentException with a red message for console senders or unknown queues.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LocationSetCommand {
    public static void execute(String target, CommandSender sender) throws IllegalArgumentException {
        // The sender's own position is the value being stored, so a sender without a location is
        // rejected first.
        if (sender instanceof Player) {
            if (QueueManager.isRegistered(target)) {
                // The full Location, including world, yaw and pitch, is taken as it stands.
                Location targetLoc = ((Player) sender).getLocation();
                QueueManager.setQueueLocation(target, targetLoc);
                // Saved straight away so the new location survives a restart.
                QueueManager.save();
            } else throw new IllegalArgumentException(ChatColor.RED + "No target found.");
        } else throw new IllegalArgumentException(ChatColor.RED + "You must be a player to use this command!");
    }
}
