/*
 * Follows queues through server time with wait lines: the action bar's place and time, leaving by
 * walking away, and what happens when the countdown runs out. Both tests set things up through the
 * edit menu by console lines and then check the output of later batches.
 */
package com.calrarex.autoqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeTest extends ServerHarness {

    /** Place and time on the action bar; the first queue is made after the start and has a quote in its name. */
    @Test
    public void membersSeeTheirPlaceAndLeaveWhenTheyWalkAway() {
        // The queue name holds a quote, and its countdown is set to 30.
        run("join Alice op", "join Bob", "join Carol", "chat Alice /attraction ri\"de create",
                "sign Alice 0 65 5 [AutoQueue]|ri\"de", "sneak Alice on", "rightclick Alice 0 65 5", "click Alice 12",
                "leftclick Alice 10 64 10", "rightclick Alice 0 65 5", "click Alice 11", "chat Alice 30", "sneak Alice off");
        String out = run("rightclick Bob 0 65 5", "rightclick Carol 0 65 5", "wait 1");
        // After one second Bob as #1 has 30 - 1 = 29 seconds left, and Carol as #2 has 60 - 1 =
        // 59.
        assertTrue(out, out.contains("[Bob action bar] ri\"de: you are #1, 00:29 left\n"));
        assertTrue(out, out.contains("[Carol action bar] ri\"de: you are #2, 00:59 left\n"));
        // Bob walks off in two steps but must leave exactly once. Carol moves up to #1 with 30 - 2
        // = 28 seconds left.
        out = run("move Bob 0 64 -5", "wait 1", "move Bob 0 64 -10", "wait 1");
        assertEquals(out, 1, out.split("You left the queue for ri\"de.", -1).length - 1);
        assertTrue(out, out.contains("[Carol action bar] ri\"de: you are #1, 00:28 left\n"));
        assertTrue(out, run("chat Bob /attraction exit").contains("[Bob] You are not currently part of a queue.\n"));
        out = run("join Dave", "rightclick Dave 0 65 5", "quit Carol", "wait 1");
        assertTrue(out, out.contains("[Dave action bar] ri\"de: you are #2, "));
    }

    /** The command, the teleport with the message and the pulse; a consecutive queue sends one at a time. */
    @Test
    public void theCountdownEndsTheQueue() {
        run(RIDE);
        // Countdown 2, command "say done" and redstone at 3 64 3, which pulses the stone at 3 63
        // 3, with consecutive mode on.
        run("join Carol", "setblock 3 63 3 STONE", "sneak Alice on", "rightclick Alice 0 65 5", "click Alice 11",
                "chat Alice 2", "rightclick Alice 0 65 5", "click Alice 14", "chat Alice say done",
                "rightclick Alice 0 65 5", "click Alice 15", "leftclick Alice 3 64 3", "rightclick Alice 0 65 5",
                "click Alice 21", "sneak Alice off");
        String out = run("rightclick Bob 0 65 5", "rightclick Carol 0 65 5", "wait 3");
        assertTrue(out, out.contains("[console runs] /say done\n"));
        // When the countdown ends, the order is teleport, default message, pulse, and then Carol's
        // notice that she is next.
        assertTrue(out, out.contains("[Bob teleported to 10 64 10]\n[Bob] Your wait is over!\n"
                + "[world] 3 63 3 is now REDSTONE_BLOCK\n"
                + "[Carol] The person ahead of you in line has been teleported! You're next.\n"));
        assertTrue(out, out.contains("[world] 3 63 3 is now STONE\n"));
        // In consecutive mode Carol waits a further countdown and is sent only in the next batch.
        assertFalse(out, out.contains("[Carol teleported"));
        assertTrue(out, run("wait 3").contains("[Carol teleported to 10 64 10]\n"));
    }
}
