/*
 * Drives the queue edit menu and the wait-sign menu through console lines, and checks the printed
 * prompts, the replies to bad input and the effects of each setting. Before each test, ride()
 * builds the queue "ride" from RIDE. After that, edit() opens the menu with the /attraction edit
 * chat command and clicks one slot, and then() adds further lines to the same batch. Each run
 * returns only the output of its own batch, so has() checks that batch alone.
 */
package com.calrarex.autoqueue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

public class MenusTest extends ServerHarness {

    /**
     * Prefix of the plugin's prompts as printed in Alice's chat.
     */
    private static final String P = "[Alice] AutoQueue > ";
    /**
     * Bob right-clicks the join sign that RIDE places at 0 65 5.
     */
    private static final String JOIN = "rightclick Bob 0 65 5";
    private static final String EDIT = "chat Alice /attraction ride edit";
    /**
     * Places a [WaitTime] sign for ride at 0 65 8 and has Alice right-click it while sneaking,
     * which opens the wait sign menu whose slots the wait tests click.
     */
    private static final String[] WAIT = {"sign Alice 0 65 8 [WaitTime]|ride", "sneak Alice on",
            "rightclick Alice 0 65 8"};

    @Before
    public void ride() {
        run(RIDE);
    }

    /**
     * Joins the given lines into one array, so they all run in one batch and the returned output
     * covers all of them.
     */
    private String then(String[] first, String... lines) {
        return run(Stream.concat(Stream.of(first), Stream.of(lines)).toArray(String[]::new));
    }

    private String edit(int slot, String... lines) {
        return then(new String[] {EDIT, "click Alice " + slot}, lines);
    }

    /**
     * Adds "\n" to each expected text, so a match must end where a printed line ends. The failure
     * message is the whole output.
     */
    private static void has(String out, String... lines) {
        for (String line : lines) {
            assertTrue(out, out.contains(line + "\n"));
        }
    }

    @Test
    public void setCountdown() {
        String ask = P + "How long should a player wait before entering? (Type CANCEL to exit.)";
        // "abc" is not a number, 3601 is out of range and 2.5 is a number but not an integer. Each
        // gets its own reply while the prompt stays open.
        String out = edit(11, "chat Alice abc", "chat Alice 3601", "chat Alice 2.5");
        has(out, ask, "[Alice] That is not a number.", "[Alice] Your number must be at least 0 and less than 3600.",
                P + "Please use an integer countdown.");
        // "<Alice>" appears only when a line goes out as ordinary chat, so its absence shows that
        // the prompt took all three answers.
        assertFalse(out, out.contains("<Alice>"));
        // CANCEL ends the prompt without being sent as chat, so the next line "hi" reaches Bob as
        // normal chat.
        out = edit(11, "chat Alice CANCEL", "chat Alice hi");
        has(out, ask, "[Bob] <Alice> hi");
        assertFalse(out, out.contains("<Alice> CANCEL"));
        // Bob, alone and #1, sees the new 5-second countdown on his action bar after one wait.
        out = edit(11, "chat Alice 5", JOIN, "wait 1");
        has(out, P + "Countdown updated.", "[Bob action bar] ride: you are #1, 00:05 left");
    }

    @Test
    public void setLocation() {
        // Only the first left click after the prompt sets the location, because Bob is sent to 20
        // 64 20 and not to 30 64 30.
        String out = edit(12, "leftclick Alice 20 64 20", "leftclick Alice 30 64 30", JOIN, "wait 1");
        has(out, P + "Click to set the teleport location for your queue.", "[Alice] Teleport location updated.",
                "[Bob teleported to 20 64 20]");
    }

    @Test
    public void queueSize() {
        // 0 and 1000 fall outside 1..999 and are refused. 2 is taken, and the join sign then reads
        // 0/2.
        String out = edit(13, "chat Alice 0", "chat Alice 1000", "chat Alice 2", "wait 1");
        has(out, P + "How many people can join this queue? (Type CANCEL to exit.)",
                "[Alice] The size must be at least 1 and at most 999.", P + "Size updated.",
                "[Bob sees sign 0 65 5] [AutoQueue] | ride | 0/2 waiting | Click to join");
        assertFalse(out, out.contains("<Alice>"));
    }

    @Test
    public void setCommand() {
        // The command is typed without a slash, and the console later runs it as /say hi.
        String out = edit(14, "chat Alice say hi", JOIN, "wait 1");
        has(out, P + "What command would you like to be run when a queue ends? (Type CANCEL to exit.)",
                P + "Command updated.", "[console runs] /say hi");
    }

    @Test
    public void setRedstone() {
        // The clicked block is 5 64 5, but the block one below it, 5 63 5, is the one set to
        // REDSTONE_BLOCK and then back to AIR.
        String out = edit(15, "leftclick Alice 5 64 5", JOIN, "wait 1");
        has(out, P + "Click to set the redstone target for your queue.", "[Alice] Redstone location updated.",
                "[world] 5 63 5 is now REDSTONE_BLOCK", "[world] 5 63 5 is now AIR");
    }

    @Test
    public void consecutive() {
        // Slot 21 switches the setting at once with no prompt. EDIT reopens the menu so the item
        // label shows the new state.
        String out = edit(21, EDIT);
        has(out, "[Alice] Consecutive teleportation for this queue has been turned ON.");
        assertTrue(out, out.contains(" 21: Consecutive Teleportation: ON,"));
        out = edit(21, EDIT);
        has(out, "[Alice] Consecutive teleportation for this queue has been turned OFF.");
        assertTrue(out, out.contains(" 21: Consecutive Teleportation: OFF,"));
    }

    @Test
    public void joinMessage() {
        // The printed message drops its &a and &l colour codes and follows Bob's teleport
        // directly.
        String out = edit(23, "chat Alice &aAll &laboard", JOIN, "wait 1");
        has(out, P + "What message should be shown when a queue ends? (Type CANCEL to exit.)", P + "Message updated.",
                "[Bob teleported to 10 64 10]\n[Bob] All aboard");
    }

    @Test
    public void lockAndCancel() {
        // Slot 39 locks the queue and Bob's join is refused. The reopened menu then lists slot 39
        // as Unlock and slot 41 as Cancel, as its last items.
        String out = edit(39, JOIN, EDIT);
        has(out, "[Alice] This queue has been locked.", "[Bob] This queue is currently locked.");
        assertTrue(out, out.contains(" 39: Unlock Queue (WOOL:14), 41: Cancel\n"));
        // The menu that EDIT reopened is still open, so slot 39 can be clicked again without
        // opening it.
        out = run("click Alice 39", JOIN);
        has(out, "[Alice] This queue has been unlocked.", "[Bob] You've joined the queue for ride! Use "
                + "/attraction exit or click the queue sign to leave at any time.");
        // Slot 41 closes the menu without a prompt, so "5" goes out as plain chat.
        out = edit(41, "chat Alice 5");
        has(out, "[Alice closes inventory]", "[Bob] <Alice> 5");
        assertFalse(out, out.contains("AutoQueue >"));
    }

    @Test
    public void waitIncrement() {
        // 3601 is refused. 70 seconds shows on the wait sign as 01:10.
        String out = then(WAIT, "click Alice 3", "chat Alice 3601", "chat Alice 70", "wait 1");
        has(out, P + "How many seconds should be added to this countdown? (Type CANCEL to exit.)",
                "[Alice] Your number must be at least 0 and less than 3600.", P + "Increment updated.",
                "[Bob sees sign 0 65 8] [WaitTime] | ride | Wait: 01:10 | ");
    }

    @Test
    public void waitMessage() {
        // The message loses its &e code and has %queue% and %timeleft% filled in when Bob clicks
        // the sign.
        String out = then(WAIT, "click Alice 5", "chat Alice &eNext %queue% in %timeleft%", "rightclick Bob 0 65 8");
        has(out, P + "What message should be shown when a player clicks this sign? (Type CANCEL to exit.)",
                P + "Message updated.", "[Bob] Next ride in 00:10");
    }
}
