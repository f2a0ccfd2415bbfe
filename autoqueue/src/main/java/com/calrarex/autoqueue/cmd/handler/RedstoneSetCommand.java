/*
 * Stores the sending player's current location as a queue's redstone point and saves at once. It
 * throws IllegalArgumentException for console senders or unknown queues.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RedstoneSetCommand {
    public static void execute(String target, CommandSender sender) throws IllegalArgumentException {
        if (sender instanceof Player) {
            if (QueueManager.isRegistered(target)) {
                // The block the player stands in is not looked up; the exact Location is passed
                // on.
                Location targetLoc = ((Player) sender).getLocation();
                QueueManager.setQueueRedstone(target, targetLoc);
                QueueManager.save();
            } else throw new IllegalArgumentException(ChatColor.RED + "No target found.");
        } else throw new IllegalArgumentException(ChatColor.RED + "You must be a player to use this command!");
    }
}
