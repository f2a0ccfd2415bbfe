// Stand-in for the Minecraft server's API: runs tasks as the server's ticks pass, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private int lastId;
    private long currentTick;
    private BukkitTask running;

    /** A delay under one tick runs at the next tick. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(++lastId, task, currentTick + Math.max(delay, 1), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    public void cancelTask(int taskId) { tasks.removeIf(task -> task.getTaskId() == taskId); }

    public void cancelAllTasks() { tasks.clear(); }

    public boolean isQueued(int taskId) { return tasks.stream().anyMatch(task -> task.getTaskId() == taskId); }

    public boolean isCurrentlyRunning(int taskId) { return running != null && running.getTaskId() == taskId; }

    /** One tick passes: each task that is due runs; a task cancelled while it runs does not run again. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.nextTick > currentTick || !tasks.contains(task)) {
                continue;
            }
            running = task;
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().print("Task #" + task.getTaskId() + " threw " + e);
                e.printStackTrace();
            }
            running = null;
            if (task.period > 0) {
                task.nextTick += task.period;
            } else {
                tasks.remove(task);
            }
        }
    }
}
