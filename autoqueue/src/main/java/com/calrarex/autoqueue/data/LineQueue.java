/*
 * Models one waiting line: players are held in a fastMembers list that is served first and a
 * regular list, along with the signs that display the line and what happens when a wait ends.
 * start() schedules a QueueUpdateTask every 20 ticks, which counts elapsed seconds up to the
 * countdown and then calls end(). end() runs the console command, teleports and messages the
 * released members, fires an exit event and pulses a redstone block; in consecutive mode it also
 * restarts the timer for the next member. updateSigns() pushes text to nearby players without
 * changing the blocks. serialize() and deserialize() round-trip the settings and signs but not
 * members or elapsed time, so a loaded queue starts empty.
 */
package com.calrarex.autoqueue.data;

import com.calrarex.autoqueue.AutoQueue;
import com.calrarex.autoqueue.event.PlayerExitQueueEvent;
import com.calrarex.autoqueue.util.ArgumentUtils;
import com.calrarex.autoqueue.util.ConfigurationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class LineQueue {

    private String name;

    private String message;

    private boolean locked;

    private Location destination;

    private Location redstone;

    /**
     * Seconds the timer runs before end() fires; QueueUpdateTask compares elapsed against it.
     */
    private int countdown;

    private String command;

    /**
     * Capacity that isFull() checks against the regular member list only; fast members never count
     * toward it.
     */
    private int size;

    /**
     * When true, each end() releases a single member and restarts the timer for the rest.
     */
    private boolean consecutive;

    /**
     * Served ahead of members: while this list is non-empty, end() drains it and leaves the
     * regular list alone in that call.
     */
    private List<LineMember> fastMembers;

    private List<LineMember> members;

    private List<WaitingSign> waitingsigns;

    /**
     * Join signs whose text updateSigns() rewrites client-side; isSign() matches them by location.
     */
    private List<Sign> signs;

    /**
     * Seconds counted by the update task since the last start; end() resets it to 0.
     */
    private int elapsed;

    /**
     * The repeating timer from start(); it is null until the first start, and endTask() cancels it
     * but keeps the reference.
     */
    private BukkitTask task;

    public LineQueue(String name, String msg, boolean lockedStatus, Location destination, Location redstone, int countdown, String command, int queueSize, boolean consecutive, List<LineMember> members, List<Sign> signs) {
        this.name = name;
        // A null message falls back to a green default; otherwise '&' codes are translated here,
        // while setMessage() stores text as given and end() translates again before sending.
        this.message = msg == null ? ChatColor.GREEN + "Your wait is over!" : ChatColor.translateAlternateColorCodes('&', msg);
        this.locked = lockedStatus;
        this.destination = destination;
        this.redstone = redstone;
        this.countdown = countdown;
        this.command = command;
        this.size = queueSize;
        this.consecutive = consecutive;
        this.setElapsed(0);

        // Fast members always start empty, including for deserialized queues.
        this.setFastMembers(new ArrayList<LineMember>());

        // A null list is replaced by a new empty one, so later loops and size checks never see
        // null.
        this.setMembers(members == null ? new ArrayList<LineMember>() : members);

        this.task = null;

        this.signs = signs == null ? new ArrayList<Sign>() : signs;

        this.waitingsigns = new ArrayList<>();
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isFull() {
        // The queue is full once the regular list reaches size: with size 10, 9 members gives 10 >
        // 10, not full, and 10 members gives 11 > 10, full.
        if (this.getQueueSize() + 1 > size) {
            return true;
        }
        return false;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean lockedStatus) {
        this.locked = lockedStatus;
    }

    public Location getDestination() {
        return destination;
    }

    public void setDestination(Location destination) {
        this.destination = destination;
    }

    public Location getRedstone() {
        return redstone;
    }

    public void setRedstone(Location redstone) {
        this.redstone = redstone;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getFormattedCountdown() {
        return ArgumentUtils.formattedTime(countdown);
    }
    public void setCountdown(int seconds) {
        this.countdown = seconds;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int queueSize) {
        this.size = queueSize;
    }

    public boolean isConsecutive() {
        return consecutive;
    }

    public void setConsecutive(boolean consecutive) {
        this.consecutive = consecutive;
    }

    public int getElapsed() {
        return elapsed;
    }

    public void setElapsed(int elapsed) {
        this.elapsed = elapsed;
    }

    public List<LineMember> getFastMembers() {
        return fastMembers;
    }

    public boolean hasFastMembers() {
        if (this.getFastMembers() != null && !this.getFastMembers().isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isFastMember(LineMember m) {
        // Returns false on a null or empty list instead of iterating it; members are matched by
        // player UUID, not by object identity.
        if (hasFastMembers()) {
            for (LineMember member : this.getFastMembers()) {
                if (member.getPlayerID().equals(m.getPlayerID())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFastMember(Player p) {
        // Guarded by isActive(), which is true when either list has members; with only regular
        // members the loop over the empty fastMembers list finds nothing.
        if (this.isActive()) {
            for (LineMember m : this.getFastMembers()) {
                if (m.getPlayerID().equals(p.getUniqueId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setFastMembers(List<LineMember> members) {
       this.fastMembers = members;
    }

    public List<LineMember> getAllMembers() {
        // Builds a new list, fast members first, so callers get serving order and can change it
        // without touching the queue's own lists.
        List<LineMember> result = new ArrayList<>();
        result.addAll(fastMembers);
        result.addAll(members);

        return result;
    }

    public List<LineMember> getMembers() {
        return members;
    }

    public boolean hasMember(LineMember m) {
        // Matches by player UUID and searches only the regular list, so a player held only in
        // fastMembers returns false.
        if (this.isActive()) {
            for (LineMember member : this.getMembers()) {
                if (member.getPlayerID().equals(m.getPlayerID())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasMember(Player p) {
        if (this.isActive()) {
            for (LineMember m : this.getMembers()) {
                if (m.getPlayerID().equals(p.getUniqueId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setMembers(List<LineMember> members) { this.members = members;}

    public int getQueueSize() {
        // Counts the regular list only; isFull() and isActive() build on this.
        return this.members.size();
    }

    public boolean isActive() {
        // Active means at least one member in either list; start(), end() and the update task all
        // branch on it.
        if (this.getQueueSize() > 0 || this.hasFastMembers()) {
            return true;
        }
        return false;
    }

    public void registerWaitSign(Sign sign, int increment) {
        // The wait sign is tied to this queue by name, so it looks the queue up again on every
        // update.
        WaitingSign waitsign = new WaitingSign(sign, this, increment, "");
        if (!getWaitingSigns().contains(waitsign)) {
            getWaitingSigns().add(waitsign);
        }
    }

    public void registerSign(Sign sign) {
        if (!this.getSigns().contains(sign)) {
            getSigns().add(sign);
        }
    }

    public void removeWaitSign(Sign sign) {
        if (getWaitingSigns().size() > 0) {
            // Removes through the iterator, so every entry for the sign is dropped without a
            // ConcurrentModificationException.
            for (ListIterator<WaitingSign> signIterator = getWaitingSigns().listIterator(); signIterator.hasNext(); ) {
                WaitingSign wsign = signIterator.next();
                if (wsign.getSign().equals(sign)) {
                    signIterator.remove();
                }
            }
        }
    }

    public void removeSign(Sign sign) {
        getSigns().remove(sign);
    }

    public boolean isSign(Block b) {
        return isSign(b.getState());
    }

    public boolean isSign(BlockState b) {
        // States that are not signs are rejected at once; a sign matches when its location equals
        // a registered sign's location, whether or not it is the same object.
        if (b instanceof Sign) {
            for (Sign sign : this.getSigns()) {
                if (sign.getLocation().equals(b.getLocation())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateSigns() {
        if (signs != null && !signs.isEmpty()) {
            for (Sign sign : signs) {
                // The four join lines are filled with this queue's values and an increment of 0,
                // whereas wait signs pass their own increment.
                String[] lines = { ArgumentUtils.replaceVariablesAndColors(ConfiguredLines.getJoinLines()[0], this, 0)
                        , ArgumentUtils.replaceVariablesAndColors(ConfiguredLines.getJoinLines()[1], this, 0)
                        , ArgumentUtils.replaceVariablesAndColors(ConfiguredLines.getJoinLines()[2], this, 0)
                        , ArgumentUtils.replaceVariablesAndColors(ConfiguredLines.getJoinLines()[3], this, 0)};
                // Players come from the sign's own world because Location.distanceSquared throws
                // for different worlds; 2500 is 50 squared, so only players within 50 blocks get
                // the update.
                for (Player p : sign.getWorld().getPlayers()) {
                    if (p.getLocation().distanceSquared(sign.getLocation()) <= 2500D) {
                        // sendSignChange alters only what the client sees; the block keeps its
                        // text, so players who arrive later see the new text only after the next
                        // refresh.
                        p.sendSignChange(sign.getLocation(), lines);
                    }
                }
            }
        }
        if (!this.getWaitingSigns().isEmpty()) {
            for (WaitingSign sign : this.getWaitingSigns()) {
                sign.update();
            }
        }
    }

    public List<Sign> getSigns() {
        return signs;
    }

    public void setSigns(List<Sign> signs) {
        this.signs = signs;
    }

    public List<WaitingSign> getWaitingSigns() {
        return waitingsigns;
    }

    public LineQueue setWaitingSigns(List<WaitingSign> signs) {
        this.waitingsigns = signs;
        return this;
    }

    public void runCommand() {
        if (command != null && !command.isEmpty()) {
            String line = this.command;
            // One leading slash is dropped and whitespace trimmed, so "/say hi" and "say hi" both
            // dispatch "say hi" from the console.
            if (command.startsWith("/")) {
                line = command.substring(1);
            }
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line.trim());
        }
    }

    public void start() {
        this.start(false);
    }

    public void start(boolean override) {
        // Without override, a timer is scheduled only while the queue is empty and no earlier task
        // is running or queued, so a call after the first member joins schedules nothing; end()
        // passes override to restart while members remain. With delay 0 and period 20, the first
        // run is immediate and later runs come once a second at the normal 20 ticks per second.
        if (override || !isActive() && (task == null || !Bukkit.getScheduler().isCurrentlyRunning(task.getTaskId()) && !Bukkit.getScheduler().isQueued(task.getTaskId()))) {
            task = Bukkit.getScheduler().runTaskTimer(AutoQueue.plugin, new QueueUpdateTask(this), 0, 20);
        }
    }

    public void end() {
        // The timer is cancelled first so the update task cannot call end() again while members
        // are being released.
        endTask();
        this.setElapsed(0);
        // The command runs once per end(), before anyone is removed, and only if someone is
        // waiting.
        if (isActive()) {
            runCommand();
        }
        if (isActive()) {
            ListIterator<LineMember> memberIterator = null;
            // Fast members are released before regular ones; while any fast member is present,
            // this pass leaves the regular list as it is.
            if (!hasFastMembers()) {
                memberIterator = getMembers().listIterator();
            } else {
                memberIterator = getFastMembers().listIterator();
            }
            while (memberIterator.hasNext()) {
                LineMember m = memberIterator.next();
                Player p = Bukkit.getPlayer(m.getPlayerID());
                // A member who is offline leaves the queue without a teleport or the message.
                if (p != null) {
                    p.teleport(this.destination);
                }
                m.sendMessage(ChatColor.translateAlternateColorCodes('&',this.message));
                Bukkit.getPluginManager().callEvent(new PlayerExitQueueEvent(name, m));
                // Removal goes through the iterator so the list can shrink during the loop.
                memberIterator.remove();
                if (this.isConsecutive()) {
                    break; //remove only one player
                }
            }

            if (redstone != null) {
                Block b = redstone.getBlock();
                if (b != null) {
                    // briefly power the block below the redstone location, then restore it
                    final Block below = b.getRelative(0,-1,0);
                    // Type and data are captured first so the restore puts the exact original
                    // block back after the pulse.
                    final Material belowType = below.getType();
                    final byte belowData = below.getData();
                    below.setType(Material.REDSTONE_BLOCK);
                    // The original block returns 2 ticks later, which gives a short redstone
                    // pulse.
                    Bukkit.getScheduler().runTaskLater(AutoQueue.plugin, new Runnable() {
                        @Override
                        public void run() {
                            below.setType(belowType);
                            below.setData(belowData);
                            below.getState().update();
                        }
                    }, 2L);
                }
            }
        }

        // Only a consecutive queue with members left restarts, and start(true) is needed because
        // the plain start() refuses while the queue is active. The notice goes to whoever end()
        // will release next: the first fast member if any, else the first regular member.
        if ((isActive() || hasFastMembers()) && this.isConsecutive()) {
            start(true);
            String aheadMessage = ChatColor.DARK_GREEN + "The person ahead of you in line has been teleported! You're next.";
            if(!hasFastMembers()) {
                getMembers().get(0).sendMessage(aheadMessage);
            } else {
                getFastMembers().get(0).sendMessage(aheadMessage);
            }
        }

    }

    public void endTask() {
        // Cancels by task id; the field is kept, and start() then sees that task as neither
        // running nor queued.
        if (task != null) {
            Bukkit.getScheduler().cancelTask(task.getTaskId());
        }
    }

    public Map<String, Object> serialize() {
        // Members, fast members and elapsed are not written, so a reload restores settings and
        // signs with an empty line.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("name", name);
        result.put("message", message);
        result.put("locked", locked);
        result.put("destination", ConfigurationUtils.toMap(destination));
        result.put("redstone", ConfigurationUtils.toMap(redstone));
        result.put("countdown", countdown);
        result.put("command", command);
        result.put("size", size);
        result.put("consecutive", consecutive);

        result.put("signs", ConfigurationUtils.toMap(signs));
        result.put("waitingsigns", ConfigurationUtils.signsToMap(this.getWaitingSigns()));
        return result;
    }

    public static LineQueue deserialize(Map<String, Object> map) {
        String name = (String) map.get("name");
        String message = (String) map.get("message");
        // Missing keys take defaults: locked false, size 1 and consecutive false. Destination must
        // be present as a section.
        boolean locked = map.get("locked") == null ? false: (boolean) map.get("locked");
        Location destination = ConfigurationUtils.fromMap(((MemorySection)map.get("destination")).getValues(true));

        Location redstone = null;
        MemorySection redstoneMap = (MemorySection)map.get("redstone");
        if (redstoneMap != null) {
             redstone = ConfigurationUtils.fromMap(redstoneMap.getValues(true));
        }
        // Parsed from its string form, so a stored number or numeric text both become an int.
        int countdown = Integer.parseInt(map.get("countdown").toString());
        String command = (String) map.get("command");
        int size = map.get("size") == null ? 1 : (int) map.get("size");
        MemorySection signSection = (MemorySection) map.get("signs");
        MemorySection waitSignSection = (MemorySection) map.get("waitingsigns");

        boolean consecutive = map.get("consecutive") == null ? false : (boolean) map.get("consecutive");

        List<Sign> signs = new ArrayList<Sign>();
        if (signSection != null) {
            Set<String> signKeys = signSection.getKeys(false);

            if (!signKeys.isEmpty()) {
                for (String key : signKeys) {
                    // Each child key holds one sign; entries that ConfigurationUtils returns as
                    // null are skipped rather than stopping the load.
                    Sign sign = ConfigurationUtils.fromSignMap(signSection.getConfigurationSection(key).getValues(true));
                    if (sign != null) {
                        signs.add(sign);
                    }
                }
            }
        }

        List<WaitingSign> waitingSigns = new ArrayList<WaitingSign>();
        if(waitSignSection != null) {
            Set<String> waitKeys = waitSignSection.getKeys(false);
            if (!waitKeys.isEmpty()) {
                for (String key : waitKeys) {
                    WaitingSign waitingSign = ConfigurationUtils.fromWaitMap(waitSignSection.getConfigurationSection(key).getValues(true));
                    if (waitingSign != null) {
                        waitingSigns.add(waitingSign);
                    }
                }
            }
        }

        // Members are passed as null so the constructor supplies an empty list.
        return new LineQueue(name, message, locked, destination, redstone, countdown, command, size, consecutive, null, signs)
                .setWaitingSigns(waitingSigns);
    }


    /**
     * Runs once per timer period from start(): it raises elapsed while elapsed < countdown and the
     * queue is active, and otherwise calls end(). With countdown 3, the runs at 0, 1 and 2 seconds
     * raise elapsed to 3, and the run at 3 seconds ends the wait.
     */
    class QueueUpdateTask implements Runnable {

        private LineQueue queue;

        public QueueUpdateTask(LineQueue queue) {
            this.queue = queue;
        }

        @Override
        public void run() {
            // An emptied queue stops its timer here and still falls through to end(), which resets
            // elapsed without running the command.
            if (!queue.isActive()) {
                queue.endTask();
            }
            int elapsed = queue.getElapsed();
            if (elapsed < queue.getCountdown() && queue.isActive()) {
                queue.setElapsed(queue.getElapsed() + 1);
            } else {
                queue.end();
            }
        }
    }
}
