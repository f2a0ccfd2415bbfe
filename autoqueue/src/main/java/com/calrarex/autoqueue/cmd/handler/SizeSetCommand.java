/*
 * Sets a queue's size from any Number, truncating with intValue, so 7.9 becomes 7.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.QueueManager;

public class SizeSetCommand {

    public static void execute(String queue, Number size) {
        QueueManager.getQueue(queue).setSize(size.intValue());
    }
}
