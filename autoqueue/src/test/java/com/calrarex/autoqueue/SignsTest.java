/*
 * Checks the sign features end to end: writing join and wait signs, joining and leaving by right
 * click, the sneaking admin's edit menus, breaking signs, explosions and the periodic sign
 * refresh. Most tests run RIDE first and then further console lines. They look for exact lines in
 * the returned output, or in the saved queues.yml read through file().
 */
package com.calrarex.autoqueue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SignsTest extends ServerHarness {

    /**
     * Where the plugin saves its queues, relative to the server folder.
     */
    private static final String Q = "plugins/AutoQueue/queues.yml";
    private static final String J = "rightclick Bob 0 65 5";
    private static final String WS = "sign Alice 4 65 5 [WaitTime]|ride";
    /**
     * JOINED and LEFT end in "\n", so they match only whole lines.
     */
    private static final String JOINED = "[Bob] You've joined the queue for ride! Use /attraction exit or click the"
            + " queue sign to leave at any time.\n";
    private static final String LEFT = "[Bob] You left the queue for ride.\n";

    @Test
    public void adminWritesJoinSign() {
        run(RIDE);
        // A sign naming an unknown queue gets a reply to Alice. The new sign for ride at 1 65 5
        // works as a second join sign.
        String out = run("sign Alice 1 65 5 [AutoQueue]|ride", "sign Alice 2 65 5 [AutoQueue]|nope",
                "rightclick Bob 1 65 5");
        assertTrue(out, out.contains("[Alice] No queue by that name was found.\n"));
        assertTrue(out, out.contains(JOINED));
    }

    @Test
    public void adminWritesWaitSign() throws Exception {
        run(RIDE);
        // Bob's sign is removed, turning to AIR, and he is refused. Alice's sign is saved with the
        // increment 10.
        String out = run("sign Bob 2 65 5 [WaitTime]|ride", WS);
        assertTrue(out, out.contains("[world] 2 65 5 is now AIR\n"));
        assertTrue(out, out.contains("[Bob] You don't have permission to create signs with this tag.\n"));
        // The saved YAML nests the wait sign's coordinates as doubles under its entry, followed by
        // the increment.
        assertTrue(file(Q), file(Q).contains("x: 4.0\n        y: 65.0\n        z: 5.0\n      increment: 10\n"));
    }

    @Test
    public void rightClickJoinsAndLeaves() throws Exception {
        run(RIDE);
        String out = run("chat Alice /attraction b create", "sign Alice 2 65 5 [AutoQueue]|b", "rightclick Bob 2 65 5");
        // Queue b has no teleport location, so joins are refused until Alice sets one through slot
        // 12.
        assertTrue(out, out.contains("[Bob] This queue has no location registered.\n"));
        run("sneak Alice on", "rightclick Alice 2 65 5", "click Alice 12", "leftclick Alice 20 64 20",
                "sneak Alice off");
        // Clicking the same join sign twice joins and then leaves.
        out = run(J, J);
        assertTrue(out, out.contains(JOINED) && out.contains(LEFT));
        // Clicking another queue's sign while in ride leaves ride and joins b.
        out = run(J, "rightclick Bob 2 65 5");
        assertTrue(out, out.contains(JOINED) && out.contains(LEFT));
        assertTrue(out, out.contains("[Bob] You've joined the queue for b!"));
        // Bob leaves b for ride and is sent to ride's point 10 64 10 after one wait.
        out = run(J, "wait 1");
        assertTrue(out, out.contains("[Bob] You left the queue for b.\n") && out.contains(JOINED));
        assertTrue(out, out.contains("[Bob teleported to 10 64 10]\n"));
        // Two toggles lock and then unlock ride, and slot 13 sets its size to 1. The last two
        // clicks join and then leave.
        out = run(J, "chat Alice /attraction ride toggle", J, "chat Alice /attraction ride toggle", "sneak Alice on",
                "rightclick Alice 0 65 5", "click Alice 13", "chat Alice 1", "sneak Alice off", J, J);
        // Neither the locked reply nor a full reply appears once the queue is unlocked and has
        // size 1.
        assertTrue(out, out.contains(LEFT) && !out.contains("[Bob] This queue is currently"));
    }

    @Test
    public void sneakingAdminOpensEditMenu() {
        String out = run(RIDE);
        assertTrue(out, out.contains("[Alice opens Edit Queue] 11: Set Countdown, 12: Set Location"));
        // Bob is not an admin, so sneaking only joins. Alice is no longer sneaking, so her click
        // joins rather than opening a menu.
        out = run("sneak Bob on", J, "rightclick Alice 0 65 5");
        assertTrue(out, out.contains(JOINED) && out.contains("[Alice] You've joined") && !out.contains(" opens "));
    }

    @Test
    public void waitSignShowsMessageAndMenu() {
        run(RIDE);
        String out = run(WS, "rightclick Bob 4 65 5");
        // A wait sign whose message is empty prints nothing to the clicker.
        assertFalse(out, out.contains("[Bob] "));
        out = run("sneak Alice on", "rightclick Alice 4 65 5", "click Alice 5",
                "chat Alice &e%queue% %players%/%size% %timeleft%", "rightclick Bob 4 65 5");
        assertTrue(out, out.contains("[Alice opens Edit Wait Sign] 3: Change Increment, 4: Change Particle, 5: Change"
                + " Message\n"));
        assertTrue(out, out.contains("[Bob] ride 0/10 00:10\n"));
    }

    @Test
    public void onlyAdminBreaksQueueSigns() throws Exception {
        run(RIDE);
        // Bob may not break the join sign. Alice unregisters both signs, and no "y: 65" entry
        // remains in the saved file.
        String out = run(WS, "break Bob 0 65 5", "break Alice 0 65 5", "break Alice 4 65 5");
        assertTrue(out, out.contains("[Bob] You don't have permission to break this sign.\n"));
        assertTrue(out, out.contains("[Alice] Sign unregistered.\n[world] 0 65 5 is now AIR\n"));
        assertTrue(out, out.contains("[Alice] Sign unregistered.\n[world] 4 65 5 is now AIR\n"));
        assertFalse(file(Q), file(Q).contains("y: 65"));
    }

    @Test
    public void explosionSparesJoinSign() {
        run(RIDE);
        // The blast removes stone at 0 63 5 but spares 0 64 5, the block under the join sign, and
        // the sign itself.
        String out = run("setblock 0 64 5 STONE", "setblock 0 63 5 STONE", "explode 0 64 5 2");
        assertTrue(out, out.contains("[world] 0 63 5 is now AIR\n"));
        assertFalse(out, out.contains("0 64 5 is now AIR") || out.contains("0 65 5 is now AIR"));
    }

    @Test
    public void signTickerShowsLinesNearby() {
        run(RIDE);
        // Bob stands 50 blocks from the join sign and sees its refresh, while Carol at 51 blocks
        // sees no sign at all.
        String out = run(WS, "join Carol", "move Bob 0 65 55", "move Carol 0 65 56", "wait 1");
        assertTrue(out, out.contains("[Bob sees sign 0 65 5] [AutoQueue] | ride | 0/10 waiting | Click to join\n"));
        assertTrue(out, out.contains("[Alice sees sign 4 65 5] [WaitTime] | ride | Wait: 00:10 | \n"));
        assertFalse(out, out.contains("[Carol sees"));
    }
}
