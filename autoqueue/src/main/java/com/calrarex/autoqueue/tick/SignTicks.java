package com.calrarex.autoqueue.tick;

import com.calrarex.autoqueue.AutoQueue;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

public class SignTicks {
	private static BukkitTask task;

	/**
	 * Starts the Line Sign updater.
	 *
	 * @param delay tick delay of the ticker.
	 * @param interval tick interval.
	 */
	public static void start(long delay, long interval) {
		task = Bukkit.getScheduler().runTaskTimer(AutoQueue.plugin, new Runnable() {

			@Override
			public void run() {
				for (LineQueue queue : QueueManager.getQueues()) {
					// Every queue's signs are refreshed once per interval.
					queue.updateSigns();
				}
			}
		}, delay, interval);
	}

	/**
	 * Cancels the Sign updater.
	 */
	public static void end() {
		// Only valid after start, since task is set there and is null before it.
		task.cancel();
	}
}
