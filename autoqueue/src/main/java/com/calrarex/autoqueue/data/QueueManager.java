/*
 * Keeps every LineQueue in one static list, looked up by name without regard to case. Each
 * setQueue method edits the registered queue in place, or registers a new one that carries just
 * that setting plus defaults: unlocked, countdown 0, size 10, not consecutive. loadQueues()
 * appends queues read from the queue file, and save() rewrites that file from the list, so a
 * reload needs clear() first or a name is registered twice.
 */
package com.calrarex.autoqueue.data;

import com.calrarex.autoqueue.AutoQueue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class QueueManager {

    /**
     * Holds the live objects: getQueue() and getQueues() hand them out directly, so changes
     * callers make show up here and in save().
     */
    private static List<LineQueue> queues = new ArrayList<>();

    /* Methods dealing with Queue objects */

    public static boolean isRegistered(String name) {
        if (getQueue(name) != null) {
            return true;
        }
        return false;
    }

    /**
     * A linear scan returns the first queue whose name matches ignoring case, or null; if a name
     * is registered twice, only the earliest entry is ever found.
     */
    public static LineQueue getQueue(String name) {

        for (LineQueue queue : queues) {
            if (queue.getName().equalsIgnoreCase(name)) {
                return queue;
            }
        }

        return null;
    }

    public static List<String> getQueueNames() {
        List<String> result = new ArrayList<>();

        for (LineQueue queue : queues) {
            result.add(queue.getName());
        }

        return result;
    }

    public static void setQueueCommand(String name, String command) {
        if (isRegistered(name)) {
            LineQueue queue = getQueue(name);
            int queueIndex = queues.indexOf(queue);
            queue.setCommand(command);
            queues.set(queueIndex, queue);
        } else {
            // A missing queue is created with this command and default values for every other
            // setting.
            LineQueue queue = new LineQueue(name, null, false, null, null, 0, command, 10, false, null, null);
            queues.add(queue);
        }
    }

    public static void setQueueCountdown(String name, int countdown) {
        if (isRegistered(name)) {
            LineQueue queue = getQueue(name);
            int queueIndex = queues.indexOf(queue);
            queue.setCountdown(countdown);
            queues.set(queueIndex, queue);
        } else {
            LineQueue queue = new LineQueue(name, null, false, null, null, countdown, null, 10, false, null, null);
            queues.add(queue);
        }
    }

    public static void setQueueLocation(String name, Location loc) {
        if (isRegistered(name)) {
            LineQueue queue = getQueue(name);
            int queueIndex = queues.indexOf(queue);
            queue.setDestination(loc);
            queues.set(queueIndex, queue);
        } else {
            LineQueue queue = new LineQueue(name, null, false, loc, null, 0, null, 10, false, null, null);
            queues.add(queue);
        }
    }

    public static void setQueueMessage(String name, String message) {
        if (isRegistered(name)) {
            LineQueue queue = getQueue(name);
            int queueIndex = queues.indexOf(queue);
            queue.setMessage(message);
            queues.set(queueIndex, queue);
        } else {
            LineQueue queue = new LineQueue(name, message, false, null, null, 0, null, 10, false, null, null);
            queues.add(queue);
        }
    }

    public static void setQueueRedstone(String name, Location redstone) {
        if (isRegistered(name)) {
            LineQueue queue = getQueue(name);
            int queueIndex = queues.indexOf(queue);
            queue.setRedstone(redstone);
            queues.set(queueIndex, queue);
        } else {
            LineQueue queue = new LineQueue(name, null, false, null, redstone, 0, null, 10, false, null,null);
            queues.add(queue);
        }
    }

    public static void putQueue(LineQueue q) {
        // Replaces by name: any queue with the same name in any case is removed first, so the new
        // one moves to the end of the list.
        if (!isRegistered(q.getName())) {
            queues.add(q);
        } else {
            removeQueue(q.getName());
            queues.add(q);
        }
    }

    public static void removeQueue(String name) {
        if (isRegistered(name)) {
            queues.remove(getQueue(name));
        }
    }

    /* Serialization methods */

    public static void loadQueues() {
        // Each top-level key is one queue section, read with deep paths as LineQueue.deserialize
        // expects; queues are appended without clearing the list.
        FileConfiguration queueList = YamlConfiguration.loadConfiguration(AutoQueue.queueList);
        Set<String> listKeys = queueList.getKeys(false);
        for (String key : listKeys) {
            Map<String, Object> values = queueList.getConfigurationSection(key).getValues(true);
            queues.add(LineQueue.deserialize(values));
        }
    }

    public static List<LineQueue> getQueues() {
        return queues;
    }

    public static void save() {
        try {
            // A new file is written from the registered queues alone, so a removed queue is gone
            // from it.
            FileConfiguration queueList = new YamlConfiguration();
            for (LineQueue queue : queues) {
                // Dots are removed because configuration paths use '.' as a separator, and the key
                // is lower-cased, so "Main.Line" is saved under "mainline". Two names that reduce
                // to the same key share one entry, and the later queue overwrites the earlier.
                queueList.set(queue.getName().replace(".", "").toLowerCase() , queue.serialize());
            }
            queueList.save(AutoQueue.queueList);
        } catch (IOException e) {
            // A failed write is logged and the in-memory queues are kept.
            AutoQueue.plugin.getLogger().warning("Error saving to queues.yml!");
            e.printStackTrace();
        }
    }

    public static void clear() {
        // Drops every queue from the registry without saving them or cancelling their timers.
        queues.clear();
    }
}
