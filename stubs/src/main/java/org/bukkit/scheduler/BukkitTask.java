// Stand-in for the Minecraft server's API: a task the scheduler runs once or every period ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;

public class BukkitTask {
    private final int id;
    final Runnable runnable;
    final long period;
    long nextTick;

    BukkitTask(int id, Runnable runnable, long nextTick, long period) {
        this.id = id;
        this.runnable = runnable;
        this.nextTick = nextTick;
        this.period = period;
    }

    public int getTaskId() { return id; }

    public void cancel() { Bukkit.getScheduler().cancelTask(id); }
}
