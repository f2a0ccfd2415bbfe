/*
 * Ties a sign to a queue by name and an increment, and shows the configured wait lines on it.
 * update() looks the queue up in QueueManager on every call and sends the four filled-in lines
 * client-side to players within 50 blocks, as LineQueue.updateSigns() does for join signs.
 * serialize() and deserialize() store the queue name, sign location, increment and message, and
 * rebuild the sign from the block at that location.
 */
package com.calrarex.autoqueue.data;

import com.calrarex.autoqueue.util.ArgumentUtils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

public class WaitingSign {

    /**
     * Stored as a name, so the live queue is resolved each time update() runs.
     */
    private String parentQueue;
    private Sign sign;
    /**
     * Passed to ArgumentUtils.replaceVariablesAndColors as the third argument when the wait lines
     * are filled.
     */
    private int increment;
    private String message;

    public WaitingSign(Sign sign, LineQueue queue, int increment, String message) {
        this(sign, queue.getName(), increment, message);
    }

    public WaitingSign(Sign sign, String queue, int increment, String message) {
        this.setParentQueue(queue);
        this.setSign(sign);
        this.setIncrement(increment);
        this.setMessage(message);
    }

    public int getIncrement() {
        return increment;
    }

    public void setIncrement(int increment) {
        this.increment = increment;
    }

    public String getParentQueue() {
        return parentQueue;
    }

    private void setParentQueue(String parentQueue) {
        this.parentQueue = parentQueue;
    }

    public String getMessage() {
        return this.message;
    }

    public boolean hasMessage() {
        // A null message and an empty one both count as having no message.
        return !(message == null || message.isEmpty());
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Sign getSign() {
        return this.sign;
    }

    private void setSign(Sign sign) {
        this.sign = sign;
    }

    public void update() {
        // Resolved with QueueManager's case-insensitive name match.
        LineQueue parentQueue = QueueManager.getQueue(this.parentQueue);
        String[] lines = {ArgumentUtils.replaceVariablesAndColors(ConfiguredLines.getWaitLines()[0], parentQueue, this.increment)
        ,ArgumentUtils.replaceVariablesAndColors(ConfiguredLines.getWaitLines()[1], parentQueue, this.increment)
        ,ArgumentUtils.replaceVariablesAndColors(ConfiguredLines.getWaitLines()[2], parentQueue, this.increment)
        ,ArgumentUtils.replaceVariablesAndColors(ConfiguredLines.getWaitLines()[3], parentQueue, this.increment)};
        for (Player p : this.sign.getWorld().getPlayers()) {
            // Players come from the sign's own world so distanceSquared does not throw; 2500 is 50
            // squared, a 50-block radius.
            if(p.getLocation().distanceSquared(this.sign.getLocation()) <= 2500D) {
                p.sendSignChange(sign.getLocation(), lines);
            }
        }
    }

    public static WaitingSign deserialize(Map<String, Object> values) {
        // Rebuilds the location and casts the block state there to Sign, which throws
        // ClassCastException if the block is no longer a sign.
        Sign sign = (Sign) Location.deserialize((Map)values.get("sign")).getBlock().getState();
        String queue = values.get("queue").toString();
        // Cast straight to int, so the stored increment must load as an Integer.
        int increment = (int) values.get("increment");
        String message = values.get("message").toString();
        return new WaitingSign(sign, queue, increment, message);
    }

    public Map<String, Object> serialize() {
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("queue", parentQueue);
        result.put("sign", sign.getLocation().serialize());
        result.put("increment", increment);
        result.put("message", message);

        return result;
    }
}
