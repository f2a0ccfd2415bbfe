package com.calrarex.autoqueue.tick;

import com.calrarex.autoqueue.AutoQueue;
import com.calrarex.autoqueue.actionbar.ActionBar;
import com.calrarex.autoqueue.data.LineMember;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;
import com.calrarex.autoqueue.event.PlayerExitQueueEvent;
import com.calrarex.autoqueue.util.ArgumentUtils;

import java.util.ListIterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.scheduler.BukkitTask;

public class MemberTicks {
	private static BukkitTask task;

	/**
	 * Starts the member ticker, which tracks each member's distance from the queue sign
	 * and sends them their action bar.
	 * It also checks to see if the player left.
	 *
	 * @param delay the delay (in ticks) the member ticks.
	 * @param interval the interval (in ticks) the member ticks.
	 */
	public static void start(long delay, long interval) {
			// Start the ticker. It runs whether or not queues exist yet, since queues made later
			// are read on every tick.
			task = Bukkit.getScheduler().runTaskTimer(AutoQueue.plugin, new Runnable() {

				@Override
				public void run() {
					for (LineQueue queue : QueueManager.getQueues()) {
						// Only queues that have at least one sign are handled.
						if (queue.getSigns().isEmpty() == false) {

							// Iterates over a copy of the members, so a member can be removed from the
							// queue itself inside the loop without concurrent modifications.
							ListIterator<LineMember> memberIterator = queue.getAllMembers().listIterator();
							while (memberIterator.hasNext()) {
								LineMember member = memberIterator.next();
								// A member who is offline keeps their place and is skipped.
								if (member.getPlayer() == null) {
									continue;
								}

                                // Grab the player's squared distance from the first queue sign.
                                double signDist = Bukkit.getPlayer(member.getPlayerID()).getLocation()
                                        .distanceSquared(queue.getSigns().get(0).getLocation());
								double memberDist = member.getSignDistance();
								// A cached distance greater than -1 means the member has been measured before.
								if (memberDist > -1) {
									// Grab the 'absolute' difference between the cached and the current distance.
									double distDiff = Math.abs(memberDist - signDist);
									// The threshold applies to squared distances compared with the
									// first measured value. A cached 100 (10 blocks) rising to
									// 296 (about 17.2 blocks) gives 196 and removes the member.
									if (distDiff >= 196) {
										member.getPlayer().sendMessage(
												ChatColor.DARK_AQUA + "You left the queue for "
														+ ChatColor.GOLD + queue.getName() + ChatColor.AQUA + ".");
										// Remove the member if they moved too far from the sign.
										Bukkit.getPluginManager().callEvent(new PlayerExitQueueEvent(queue.getName(), member));
										queue.getMembers().remove(member);
										queue.getFastMembers().remove(member);
										continue;
									}
								} else {
									member.setSignDistance(signDist);
								}

								// Builds and sends an action bar to the player.
								ActionBar bar = new ActionBar(ArgumentUtils.formatBarString(member, queue));
								bar.sendBar(member.getPlayer());
							}
						}
					}
				}
			}, delay, interval);
	}

	/**
	 * Stops the ticker task.
	 */
	public static void stop() {
		if (task != null) {
			task.cancel();
		}
	}
}
