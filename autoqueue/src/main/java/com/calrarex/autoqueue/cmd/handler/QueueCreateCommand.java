/*
 * Registers a new, empty queue under a name not yet in use and logs the registration.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.AutoQueue;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;

public class QueueCreateCommand {
    public static void execute(String name) throws IllegalArgumentException {
        if (!QueueManager.isRegistered(name)) {
            AutoQueue.plugin.getLogger().info("Queue registered: " + name);
            // Only the name is meaningful here; the remaining constructor arguments are nulls,
            // false, 0 and 10 defaults.
            LineQueue queue = new LineQueue(name, null, false, null, null, 0, null, 10, false,null, null);
            QueueManager.putQueue(queue);
        } else throw new IllegalArgumentException("§cA queue for an attraction with that name is already registered.");
    }
}
