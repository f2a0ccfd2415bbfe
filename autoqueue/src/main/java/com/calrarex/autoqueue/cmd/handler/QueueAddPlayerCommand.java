/*
 * Moves an online player into a registered queue, first taking them out of any queue they already
 * belong to. The target queue is started if it is inactive, and exit and enter events bracket the
 * move. A missing queue or offline player raises IllegalArgumentException instead of messaging the
 * sender.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.LineMember;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;
import com.calrarex.autoqueue.event.PlayerEnterQueueEvent;
import com.calrarex.autoqueue.event.PlayerExitQueueEvent;
import com.calrarex.autoqueue.util.ArgumentUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class QueueAddPlayerCommand {

    public static void execute(CommandSender sender, String name, String player) {
        if(QueueManager.isRegistered(name)) {
            if(ArgumentUtils.isOnline(player)) {
                Player playerObj = Bukkit.getPlayer(player);
                LineMember member = null;
                // The existing member object is moved rather than rebuilt. If the old queue is the
                // target, the player is removed and then added again.
                if(ArgumentUtils.isLineMember(playerObj)) {
                    member = ArgumentUtils.getLineMember(playerObj);
                    LineQueue queue = ArgumentUtils.getParentQueue(member);
                    // The exit event fires before removal, so listeners still see the member in
                    // the old queue.
                    Bukkit.getPluginManager().callEvent(new PlayerExitQueueEvent(queue.getName(), member));
                    queue.getMembers().remove(member);
                    sender.sendMessage(ChatColor.AQUA + "Removed " + player + " from the queue for " + queue.getName());
                } else {
                    // A new member records the player's location at the moment of joining.
                    member = new LineMember(playerObj.getUniqueId(), playerObj.getLocation());
                }
                LineQueue queue = QueueManager.getQueue(name);
                // Only inactive queues are started, so a running queue is never restarted.
                if(!queue.isActive()) {
                    queue.start();
                }
                queue.getMembers().add(member);
                Bukkit.getPluginManager().callEvent(new PlayerEnterQueueEvent(queue.getName(), member));
                sender.sendMessage(ChatColor.GREEN + "Added " + player + " to queue for " + queue.getName());
                return;
            }
            throw new IllegalArgumentException("Player '" + player + "' isn't online.");
        }
        // The queue check wraps the player check, so an unknown queue is reported even when the
        // player is offline.
        throw new IllegalArgumentException("Queue '" + name + "' doesn't exist.");
    }
}
