/*
 * Checks that the queue exists and that the countdown string is numeric, then stores the parsed
 * value. Each failure throws IllegalArgumentException carrying a red message for the sender.
 */
package com.calrarex.autoqueue.cmd.handler;

import com.calrarex.autoqueue.data.QueueManager;
import com.calrarex.autoqueue.util.ArgumentUtils;

public class CountdownSetCommand {
    public static void execute(String target, String countdown) throws IllegalArgumentException{
        if (QueueManager.isRegistered(target)) {
            if (ArgumentUtils.isNumber(countdown)) {
                int parsedCountdown = Integer.parseInt(countdown);
                // Unlike the location and redstone commands, this does not call
                // QueueManager.save().
                QueueManager.setQueueCountdown(target, parsedCountdown);
            } else throw new IllegalArgumentException("§cPlease use an integer countdown.");
        } else throw new IllegalArgumentException("§cNo target found.");
    }
}
