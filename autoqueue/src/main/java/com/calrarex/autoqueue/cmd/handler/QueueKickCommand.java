/*
 * Removes an online player from whatever queue they are in, fires an exit event for listeners and
 * tells both the kicker and the kicked player. Offline players and players outside any queue cause
 * an IllegalArgumentException with a red message.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.event.PlayerExitQueueEvent;
import com.calrarex.autoqueue.util.ArgumentUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class QueueKickCommand {
    public static void execute(CommandSender kicker, String toKick) throws IllegalArgumentException {
        // The name is checked for an online player before Bukkit.getPlayer is called, so kicked is
        // expected to be non-null below.
        if (ArgumentUtils.isOnline(toKick)) {
            Player kicked = Bukkit.getPlayer(toKick);
            if (ArgumentUtils.isLineMember(kicked)) {
                LineQueue parentQueue = ArgumentUtils.getParentQueue(kicked);
                // The exit event is fired before the member is removed, so listeners still see the
                // player inside the queue.
                Bukkit.getPluginManager().callEvent(new PlayerExitQueueEvent(parentQueue.getName(), ArgumentUtils.getLineMember(kicked)));
                // The line member is looked up again by player and removed from the parent queue's
                // member collection.
                parentQueue.getMembers().remove(ArgumentUtils.getLineMember(kicked));
                kicker.sendMessage(ChatColor.GRAY + "Player " + ChatColor.RED + kicked.getName() + ChatColor.GRAY + " was kicked from their queue.");
                kicked.sendMessage(ChatColor.RED + "You were kicked from your queue.");
            } else throw new IllegalArgumentException(ChatColor.RED + "That player is not in a queue.");
        } else throw new IllegalArgumentException(ChatColor.RED + "That player is not currently online.");
    }
}
