/*
 * Tests call plugin classes by name through the harness's call helper, passing the console sender
 * or a player where the called method takes one. Each test first builds a world with the shared
 * RIDE script, then mixes scripted actions with direct calls and checks the transcript or the
 * saved queue file. The class also registers itself on the plugin's queue event lists, so it can
 * count every enter and exit event.
 */
package com.calrarex.autoqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.junit.Test;

/** The calls other plugins make into the loaded plugin. */
public class CallsTest extends ServerHarness implements Listener {

    /**
     * Holds the simple class name of each recorded event in firing order, so the last test can
     * compare the whole sequence as one string.
     */
    public final List<String> events = new ArrayList<>();

    /**
     * This method must stay public with this exact signature, because the last test looks it up by
     * reflection and registers it as the handler for both queue events.
     */
    public void record(Event event) {
        events.add(event.getClass().getSimpleName());
    }

    /** The player is moved from another queue, and the queue starts. */
    @Test
    public void queueAddPlayerCommandPutsAPlayerInAQueue() throws Exception {
        // The expected exit message names coaster, not ride, so the second add is expected to move
        // Bob out of ride rather than add him to both queues.
        run(RIDE);
        run("chat Alice /attraction coaster create");
        call("cmd.handler.QueueAddPlayerCommand", "execute", Bukkit.getConsoleSender(), "ride", "Bob");
        call("cmd.handler.QueueAddPlayerCommand", "execute", Bukkit.getConsoleSender(), "coaster", "Bob");
        String out = run("chat Bob /attraction exit");
        assertTrue(out, out.contains("[Bob] You left the queue for coaster.\n"));
        call("cmd.handler.QueueAddPlayerCommand", "execute", Bukkit.getConsoleSender(), "ride", "Bob");
        // One wait after Bob is added back to ride, he is expected to be teleported, which shows
        // that adding a player lets the queue run without a sign click.
        out = run("wait 1");
        assertTrue(out, out.contains("[Bob teleported to 10 64 10]\n"));
        // Each row holds a queue name, a player name and the message the IllegalArgumentException
        // is expected to carry.
        for (String[] wrong : new String[][] {{"nothing", "Bob", "Queue 'nothing' doesn't exist."},
                {"ride", "Dan", "Player 'Dan' isn't online."}}) {
            try {
                call("cmd.handler.QueueAddPlayerCommand", "execute", Bukkit.getConsoleSender(), wrong[0], wrong[1]);
                fail();
            } catch (IllegalArgumentException e) {
                assertEquals(wrong[2], e.getMessage());
            }
        }
    }

    /** The sender's place becomes the queue's teleport and redstone point, saved. */
    @Test
    public void locationAndRedstoneSetCommandsTakeTheSendersPlace() throws Exception {
        run(RIDE);
        run("move Alice 20 64 20");
        call("cmd.handler.LocationSetCommand", "execute", "ride", Bukkit.getPlayer("Alice"));
        run("move Alice 30 64 30");
        call("cmd.handler.RedstoneSetCommand", "execute", "ride", Bukkit.getPlayer("Alice"));
        assertTrue(file("plugins/AutoQueue/queues.yml").contains("x: 30"));
        String out = run("rightclick Bob 0 65 5", "wait 1");
        assertTrue(out, out.contains("[Bob teleported to 20 64 20]\n"));
        // The redstone block is expected one block below the point Alice stood on, at y 63 rather
        // than 64.
        assertTrue(out, out.contains("[world] 30 63 30 is now REDSTONE_BLOCK\n"));
    }

    /** Every way in and out of a queue reaches listening plugins. */
    @Test
    public void queueEventsReachListeners() throws Exception {
        // The lists are fetched through call so the event classes are loaded by the plugin, and
        // record is attached at NORMAL priority to both.
        for (String event : new String[] {"PlayerEnterQueueEvent", "PlayerExitQueueEvent"}) {
            ((HandlerList) call("event." + event, "getHandlerList"))
                    .register(this, CallsTest.class.getMethod("record", Event.class), EventPriority.NORMAL);
        }
        run(RIDE);
        // In the edit menu, slot 12 is Set Location and slot 11 is Set Countdown, so the coaster
        // gets 10 64 10 as its destination and a countdown of 60.
        run("chat Alice /attraction coaster create", "sign Alice 0 65 9 [AutoQueue]|coaster", "sneak Alice on",
                "rightclick Alice 0 65 9", "click Alice 12", "leftclick Alice 10 64 10", "rightclick Alice 0 65 9",
                "click Alice 11", "chat Alice 60", "sneak Alice off");
        run("rightclick Bob 0 65 5", "rightclick Bob 0 65 5", "rightclick Bob 0 65 5", "chat Bob /attraction exit",
                "rightclick Bob 0 65 5", "chat Alice /attraction Bob kick", "rightclick Bob 0 65 9",
                "rightclick Bob 0 65 5", "wait 1", "rightclick Bob 0 65 9", "wait 1", "move Bob 0 64 40", "wait 1");
        call("cmd.handler.QueueAddPlayerCommand", "execute", Bukkit.getConsoleSender(), "coaster", "Bob");
        call("cmd.handler.QueueAddPlayerCommand", "execute", Bukkit.getConsoleSender(), "ride", "Bob");
        // The regex shortens each name, turning "PlayerEnterQueueEvent" into "Enter", so the
        // expected text is seven "Enter, Exit, " pairs followed by one "Enter", fifteen events in
        // all.
        assertEquals("[" + "Enter, Exit, ".repeat(7) + "Enter]",
                events.toString().replaceAll("Player(\\w+)QueueEvent", "$1"));
    }
}
