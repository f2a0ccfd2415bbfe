/*
 * Tests the plugin's data and utility classes directly against a Server object in a temporary
 * folder, without starting the plugin. setUp joins Alice and Bob and empties the QueueManager
 * registry. It also points AutoQueue.queueList at a new queues.yml, loads a config with action bar
 * and sign lines, places two sign posts and registers the queue "Ride". Ride has the message
 * "&aGo", a 30-second countdown and a size of 2, and every test then changes this shared state.
 * The out stream collects everything the server prints, so a test can compare exact text after
 * out.reset().
 */
package com.calrarex.autoqueue;

import static com.calrarex.autoqueue.data.ConfiguredLines.getActionBar;
import static com.calrarex.autoqueue.data.ConfiguredLines.getJoinLines;
import static com.calrarex.autoqueue.data.ConfiguredLines.getWaitLines;
import static com.calrarex.autoqueue.data.ConfiguredLines.init;
import static com.calrarex.autoqueue.data.QueueManager.clear;
import static com.calrarex.autoqueue.data.QueueManager.getQueue;
import static com.calrarex.autoqueue.data.QueueManager.getQueueNames;
import static com.calrarex.autoqueue.data.QueueManager.getQueues;
import static com.calrarex.autoqueue.data.QueueManager.isRegistered;
import static com.calrarex.autoqueue.data.QueueManager.loadQueues;
import static com.calrarex.autoqueue.data.QueueManager.putQueue;
import static com.calrarex.autoqueue.data.QueueManager.removeQueue;
import static com.calrarex.autoqueue.data.QueueManager.save;
import static com.calrarex.autoqueue.util.ArgumentUtils.formatBarString;
import static com.calrarex.autoqueue.util.ArgumentUtils.formattedTime;
import static com.calrarex.autoqueue.util.ArgumentUtils.getTargetQuery;
import static com.calrarex.autoqueue.util.ArgumentUtils.isNumber;
import static com.calrarex.autoqueue.util.ArgumentUtils.replaceVariablesAndColors;
import static com.calrarex.autoqueue.util.BlockUtils.getLineQueue;
import static com.calrarex.autoqueue.util.BlockUtils.getWaitSign;
import static com.calrarex.autoqueue.util.BlockUtils.hasQueueAttached;
import static com.calrarex.autoqueue.util.BlockUtils.isValidQueueSign;
import static com.calrarex.autoqueue.util.BlockUtils.isValidWaitSign;
import static com.calrarex.autoqueue.util.ConfigurationUtils.fromMap;
import static com.calrarex.autoqueue.util.ConfigurationUtils.fromSignMap;
import static com.calrarex.autoqueue.util.ConfigurationUtils.fromWaitMap;
import static com.calrarex.autoqueue.util.ConfigurationUtils.signsToMap;
import static com.calrarex.autoqueue.util.ConfigurationUtils.toMap;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.bukkit.Material.SIGN_POST;
import static org.bukkit.Material.STONE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calrarex.autoqueue.data.LineMember;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.WaitingSign;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Everything the server prints, read back as UTF-8.
     */
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Server server;
    World world;
    LineQueue queue;
    Sign join, wait;
    LineMember alice, bob;
    /**
     * A member under a random UUID who never joined the server. Member counts still include it
     * (3/2 in variablesFilled).
     */
    LineMember offline = new LineMember(UUID.randomUUID(), null);

    @Before
    public void setUp() throws IOException {
        server = new Server(folder.getRoot(), new PrintStream(out, true, UTF_8));
        world = Bukkit.getWorld("world");
        alice = new LineMember(server.join("Alice", false), null);
        bob = new LineMember(server.join("Bob", false), null);
        // Empties the queue registry, so each test starts with Ride as its only queue.
        clear();
        // save() writes to this file and loadQueues reads it back.
        AutoQueue.queueList = folder.newFile("queues.yml");
        File config = folder.newFile("config.yml");
        // The join keys are out of order (3, 0, 1, 2) to show that lines land by key and not by
        // order in the file.
        Files.writeString(config.toPath(), "actionbar: '&b%queue% #%index% %timeleft%'\n"
                + "sign:\n  join: {3: d, 0: a, 1: b, 2: c}\n  wait: {0: w, 1: x, 2: y, 3: z}\n");
        init(YamlConfiguration.loadConfiguration(config));
        Block joinBlock = world.getBlockAt(0, 65, 5), waitBlock = world.getBlockAt(3, 65, 5);
        joinBlock.setType(SIGN_POST);
        waitBlock.setType(SIGN_POST);
        join = (Sign) joinBlock.getState();
        wait = (Sign) waitBlock.getState();
        queue = new LineQueue("Ride", "&aGo", false, new Location(world, 10, 64, 10), null, 30, null, 2, false, null,
                null);
        putQueue(queue);
    }

    /** ConfiguredLines.init puts each sign line at the index its key names. */
    @Test
    public void configuredLines() {
        assertEquals("&b%queue% #%index% %timeleft%", getActionBar());
        assertArrayEquals(new String[] {"a", "b", "c", "d"}, getJoinLines());
        assertArrayEquals(new String[] {"w", "x", "y", "z"}, getWaitLines());
    }

    /** getTargetQuery joins the words before the first operator, ignoring case. */
    @Test
    public void targetQuery() {
        // "CREATE" matches the operator "create" despite case. With "to" appearing twice, only the
        // word before the first one counts.
        assertEquals("my ride", getTargetQuery("my ride CREATE".split(" "), "create"));
        assertEquals("a", getTargetQuery("a to b to".split(" "), "to"));
        // An operator in first place, or no operator at all, gives the empty string.
        assertEquals("", getTargetQuery("create x".split(" "), "create"));
        assertEquals("", getTargetQuery("ride edit".split(" "), "create"));
    }

    /** isNumber accepts signed ints only. */
    @Test
    public void isNumberTakesInts() {
        assertTrue(isNumber("-3"));
        // 2147483648 is one past Integer.MAX_VALUE, so it does not fit an int and is refused.
        assertFalse(isNumber("2147483648"));
        assertFalse(isNumber("3.5"));
        assertFalse(isNumber(null));
    }

    /** formattedTime gives MM:SS, two digits at least, minutes uncapped. */
    @Test
    public void timeFormat() {
        assertEquals("00:00", formattedTime(0));
        assertEquals("01:00", formattedTime(60));
        assertEquals("10:05", formattedTime(605));
        // 6000 seconds is 100 minutes, and minutes are not capped.
        assertEquals("100:00", formattedTime(6000));
    }

    /** Sign variables; time left is countdown * players (empty: 1) + increment - elapsed. */
    @Test
    public void variablesFilled() {
        String line = "&6%queue% %players%/%size% %timeleft%";
        // Empty queue: 30 * 1 + increment 0 - elapsed 0 = 30, shown as 00:30. &6 becomes §6.
        assertEquals("\u00a76Ride 0/2 00:30", replaceVariablesAndColors(line, queue, 0));
        queue.getMembers().addAll(List.of(alice, bob, offline));
        queue.setElapsed(5);
        // 3 * 30 + 10 - 5 = 95, shown as 01:35. The count 3/2 exceeds the size and is not capped.
        assertEquals("\u00a76Ride 3/2 01:35", replaceVariablesAndColors(line, queue, 10));
        // A null line or a null queue each give "".
        assertEquals("", replaceVariablesAndColors(null, queue, 0));
        assertEquals("", replaceVariablesAndColors(line, null, 0));
    }

    /** The action bar shows the place, fast members first, and place * countdown - elapsed. */
    @Test
    public void barString() {
        queue.getMembers().addAll(List.of(alice, bob));
        queue.setElapsed(5);
        // Bob is 2nd: 2 * 30 - 5 = 55, shown as 00:55.
        assertEquals("\u00a7bRide #2 00:55", formatBarString(bob, queue));
        queue.getFastMembers().add(offline);
        // The fast member goes first: 1 * 30 - 5 = 25. Bob moves to 3rd: 90 - 5 = 85, shown as
        // 01:25.
        assertEquals("\u00a7bRide #1 00:25", formatBarString(offline, queue));
        assertEquals("\u00a7bRide #3 01:25", formatBarString(bob, queue));
    }

    /** A queue is full at size regular members; fast members only make it active. */
    @Test
    public void fullAndActive() {
        // With no members the queue is not active. One fast member makes it active but does not
        // count toward fullness; Bob alone is 1 of 2, and offline fills it.
        assertFalse(queue.isActive());
        queue.getFastMembers().add(alice);
        assertTrue(queue.isActive());
        queue.getMembers().add(bob);
        assertFalse(queue.isFull());
        queue.getMembers().add(offline);
        assertTrue(queue.isFull());
    }

    /** end() sends one and restarts if consecutive, else all; command and redstone only if any. */
    @Test
    public void endSendsOneOrAll() {
        // start() begins the countdown. Later checks show that a consecutive end() restarts it,
        // since one tick afterwards elapsed is 1.
        queue.start();
        queue.getMembers().addAll(List.of(alice, bob));
        queue.setConsecutive(true);
        out.reset();
        // Consecutive mode sends only the front member, Alice, and tells Bob he is next.
        queue.end();
        assertEquals(List.of(bob), queue.getMembers());
        assertEquals("[Alice teleported to 10 64 10]\n[Alice] Go\n"
                + "[Bob] The person ahead of you in line has been teleported! You're next.\n", out.toString(UTF_8));
        server.getScheduler().tick();
        assertEquals(1, queue.getElapsed());
        queue.getMembers().add(alice);
        queue.setConsecutive(false);
        queue.setCommand("/say hi");
        queue.setRedstone(new Location(world, 5, 65, 5));
        world.getBlockAt(5, 64, 5).setType(STONE);
        out.reset();
        // In non-consecutive mode, end() runs the command first; this server knows no say, hence
        // the Unknown command reply. It then teleports every member in order, Bob first, and
        // pulses 5 64 5, the block below the redstone location 5 65 5.
        queue.end();
        assertEquals(List.of(), queue.getMembers());
        assertEquals("[console runs] /say hi\n[console] Unknown command.\n[Bob teleported to 10 64 10]\n"
                + "[Bob] Go\n[Alice teleported to 10 64 10]\n[Alice] Go\n[world] 5 64 5 is now REDSTONE_BLOCK\n",
                out.toString(UTF_8));
        // Two ticks later the pulsed block is back to its former type, STONE.
        server.getScheduler().tick();
        server.getScheduler().tick();
        assertEquals(STONE, world.getBlockAt(5, 64, 5).getType());
        out.reset();
        // With no members left, end() prints nothing: no command, no teleport and no pulse.
        queue.end();
        assertEquals("", out.toString(UTF_8));
    }

    /** Names match without case: lookup, replace and remove. */
    @Test
    public void namesIgnoreCase() {
        assertSame(queue, getQueue("rIDE"));
        LineQueue other = new LineQueue("RIDE", null, false, null, null, 0, null, 1, false, null, null);
        // Putting a queue named "RIDE" replaces Ride, so only the new one remains.
        putQueue(other);
        assertEquals(List.of(other), getQueues());
        removeQueue("ride");
        assertFalse(isRegistered("Ride"));
    }

    /** save and loadQueues keep each queue's settings and signs, but not its members. */
    @Test
    public void saveAndLoad() {
        queue.setLocked(true);
        queue.setDestination(new Location(world, 10.7, 64, -3.2));
        queue.setRedstone(new Location(world, 1, 2, 3));
        queue.setCommand("say hi");
        queue.setConsecutive(true);
        queue.registerSign(join);
        queue.registerWaitSign(wait, 10);
        queue.getMembers().add(alice);
        // A second queue whose name holds a dot; it must come back under the same name.
        putQueue(new LineQueue("v1.2", null, false, null, null, 5, null, 1, false, null, null));
        save();
        clear();
        loadQueues();
        // The queue list keeps the order Ride, then v1.2.
        assertEquals(List.of("Ride", "v1.2"), getQueueNames());
        LineQueue loaded = getQueue("Ride");
        WaitingSign waitSign = loaded.getWaitingSigns().get(0);
        // On load the message comes back as §aGo. The destination 10.7, 64, -3.2 returns as block
        // coordinates 10, 64, -4. The member count is 0, and the wait sign keeps increment 10 with
        // an empty message.
        assertEquals(List.of("\u00a7aGo", true, new Location(world, 10, 64, -4), new Location(world, 1, 2, 3), 30,
                "say hi", 2, true, 0, List.of(join), wait, "Ride", 10, ""),
                List.of(loaded.getMessage(), loaded.isLocked(), loaded.getDestination(), loaded.getRedstone(),
                        loaded.getCountdown(), loaded.getCommand(), loaded.getSize(), loaded.isConsecutive(),
                        loaded.getQueueSize(), loaded.getSigns(), waitSign.getSign(), waitSign.getParentQueue(),
                        waitSign.getIncrement(), waitSign.getMessage()));
    }

    /** Locations, signs and wait signs map to block places and back while still signs. */
    @Test
    public void mapsAndBack() {
        Map<String, Object> map = toMap(new Location(world, 1.5, 64.9, -0.5));
        // Coordinates are floored (1.5 to 1, 64.9 to 64, -0.5 to -1), and the world is stored by
        // its UID string.
        assertEquals(Map.of("x", 1, "y", 64, "z", -1, "world", world.getUID().toString()), map);
        assertEquals(new Location(world, 1, 64, -1), fromMap(map));
        // A null location gives an empty map, and an empty map gives null.
        assertEquals(Map.of(), toMap((Location) null));
        assertNull(fromMap(Map.of()));
        // Signs are keyed by list index, so index 1 is the wait sign.
        Map<Integer, Map<String, Object>> signs = toMap(List.of(join, wait));
        assertEquals(wait, fromSignMap(signs.get(1)));
        assertNull(fromSignMap(Map.of()));
        // signsToMap stores a wait sign under the world name with double coordinates, unlike
        // toMap's UID and ints.
        assertEquals(Map.of("queue", "Ride", "increment", 10, "message", "hi",
                "sign", Map.of("world", "world", "x", 3.0, "y", 65.0, "z", 5.0)),
                signsToMap(List.of(new WaitingSign(wait, queue, 10, "hi"))).get(0));
        // fromWaitMap also reads the sign's place from dotted keys such as "sign.x".
        Map<String, Object> flat = Map.of("queue", "Ride", "increment", 10, "message", "hi",
                "sign.world", "world", "sign.x", 3.0, "sign.y", 65.0, "sign.z", 5.0);
        assertEquals(wait, fromWaitMap(flat).getSign());
        assertNull(fromWaitMap(Map.of()));
        // Once the block is stone it is no longer a sign, so both readers return null.
        wait.getBlock().setType(STONE);
        assertNull(fromWaitMap(flat));
        assertNull(fromSignMap(signs.get(1)));
    }

    /** Signs are found by location; blocks under or beside a join sign hold it. */
    @Test
    public void signsByLocation() {
        queue.registerSign(join);
        queue.registerWaitSign(wait, 10);
        Block block = join.getBlock();
        // Lookups by block match each sign only in its own role: the join sign is not a wait sign
        // and the wait sign is not a queue sign.
        assertSame(queue, getLineQueue(block));
        assertFalse(isValidQueueSign(wait));
        assertSame(queue.getWaitingSigns().get(0), getWaitSign(wait.getBlock()));
        assertFalse(isValidWaitSign(block));
        // The blocks below, east (+x) and north (-z) of the join sign report an attached queue.
        // The block above does not, and neither does the block under the wait sign.
        assertTrue(hasQueueAttached(block.getRelative(0, -1, 0)));
        assertTrue(hasQueueAttached(block.getRelative(1, 0, 0)));
        assertTrue(hasQueueAttached(block.getRelative(0, 0, -1)));
        assertFalse(hasQueueAttached(block.getRelative(0, 1, 0)));
        assertFalse(hasQueueAttached(wait.getBlock().getRelative(0, -1, 0)));
        // After the join sign becomes stone, the lookup by block finds no queue.
        block.setType(STONE);
        assertNull(getLineQueue(block));
    }
}
