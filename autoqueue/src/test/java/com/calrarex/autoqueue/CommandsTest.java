/*
 * Tests type /attraction commands as players and as the console through scripted harness actions,
 * and check the transcript each script prints. The act helper stores the output of the latest
 * script, and has and not search only that output, so each check covers just the act call made
 * before it. The ride helper builds on the shared RIDE script and sets a countdown, a console
 * command and a redstone point through the edit menu, for the tests that need the queue to fire.
 */
package com.calrarex.autoqueue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** The /attraction commands, typed by players and the console. */
public class CommandsTest extends ServerHarness {

    /**
     * Replaced by every act call, so checks never see the output of scripts passed to run.
     */
    private String out;

    /** RIDE, then through the edit menu: countdown, command "say hi", redstone point 3 64 3. */
    private void ride(int countdown) {
        run(RIDE);
        run("sneak Alice on", "rightclick Alice 0 65 5", "click Alice 11", "chat Alice " + countdown,
                "rightclick Alice 0 65 5", "click Alice 14", "chat Alice say hi",
                "rightclick Alice 0 65 5", "click Alice 15", "leftclick Alice 3 64 3", "sneak Alice off");
    }

    /**
     * A line break is appended to each expected text, so it must end where a transcript line ends
     * and a text that is only the start of a longer line fails.
     */
    private void has(String... lines) {
        for (String line : lines) {
            assertTrue(out, out.contains(line + "\n"));
        }
    }

    /**
     * No line break is added here, so a fragment such as "[Bob teleported" rejects any line that
     * begins with it.
     */
    private void not(String line) {
        assertFalse(out, out.contains(line));
    }

    private void act(String... lines) {
        out = run(lines);
    }

    @Test
    public void list() {
        run(RIDE);
        act("chat Alice /attraction dodgems create", "chat Bob /attraction list");
        has("[Bob] Current attractions: [ride, dodgems]");
    }

    @Test
    public void exit() {
        run(RIDE);
        // Bob has already left when Alice kicks him, so the kick reports that he is not in a
        // queue, and Alice was never in one.
        act("rightclick Bob 0 65 5", "chat Bob /attraction exit", "chat Alice /attraction Bob kick",
                "chat Alice /attraction exit", "console attraction exit");
        has("[Bob] You left the queue for ride.", "[Alice] That player is not in a queue.",
                "[Alice] You are not currently part of a queue.", "[console] You must be a player to do this.");
    }

    @Test
    public void reload() throws Exception {
        run(RIDE);
        act("chat Bob /attraction reload");
        has("[Bob] You don't have permission to use this command!");
        File config = new File(folder.getRoot(), "plugins/AutoQueue/config.yml");
        // The config text "Click to join" is swapped for "Hop on". After the reload and one wait,
        // the sign's fourth line is expected to show the new text.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("Click to join", "Hop on"));
        act("chat Alice /attraction reload", "wait 1");
        has("[Alice] Configuration reloaded.", "[Alice sees sign 0 65 5] [AutoQueue] | ride | 0/10 waiting | Hop on");
    }

    @Test
    public void create() {
        // "create x" puts the action before the name, so the usage line is expected, and the
        // duplicate create leaves only one queue in the list.
        act("join Alice op", "chat Alice /attraction ride create", "chat Alice /attraction ride create",
                "chat Alice /attraction create x", "chat Alice /attraction list");
        has("[Alice] Queue created.", "[Alice] A queue for an attraction with that name is already registered.",
                "[Alice] /attraction <name> create", "[Alice] Current attractions: [ride]");
    }

    @Test
    public void edit() {
        run(RIDE);
        act("chat Alice /attraction ride edit", "chat Alice /attraction nope edit");
        has("[Alice opens Edit Queue] 11: Set Countdown, 12: Set Location, 13: Queue Size, 14: Set Command,"
                + " 15: Set Redstone, 21: Consecutive Teleportation: OFF, 23: Set Join Message, 39: Lock Queue"
                + " (WOOL:5), 41: Cancel",
                "[Alice] That is not a queue.");
    }

    @Test
    public void kick() {
        run(RIDE);
        act("rightclick Bob 0 65 5", "chat Alice /attraction Bob kick", "chat Bob /attraction exit",
                "console attraction Bob kick", "console attraction Zed kick");
        has("[Alice] Player Bob was kicked from their queue.", "[Bob] You were kicked from your queue.",
                "[Bob] You are not currently part of a queue.", "[console] That player is not in a queue.",
                "[console] That player is not currently online.");
    }

    @Test
    public void start() {
        // With a countdown of 3, Bob is not expected to be teleported after the first two waits
        // but is expected after three more.
        ride(3);
        act("chat Alice /attraction ride start", "chat Alice /attraction nope start",
                "rightclick Bob 0 65 5", "wait 2");
        has("[Alice] Queue started.", "[Alice] Target 'nope' not found.");
        not("[Bob teleported");
        act("wait 3");
        has("[Bob teleported to 10 64 10]");
    }

    @Test
    public void halt() {
        // The countdown of 60 is longer than the waits, so the test expects the teleport, the
        // console command and the redstone pulse only after the second halt. The pulse shows at 3
        // 63 3, one below the clicked point.
        ride(60);
        act("console attraction ride halt", "join Carol", "rightclick Carol 0 65 5", "quit Carol",
                "rightclick Bob 0 65 5", "wait 2");
        has("[console] Queue halted.");
        not("[Bob teleported");
        act("console attraction ride halt", "wait 1");
        has("[console runs] /say hi", "[Bob teleported to 10 64 10]", "[Bob] Your wait is over!",
                "[world] 3 63 3 is now REDSTONE_BLOCK", "[world] 3 63 3 is now AIR", "[console] Queue halted.");
    }

    @Test
    public void toggle() {
        run(RIDE);
        act("chat Alice /attraction ride toggle", "rightclick Bob 0 65 5");
        has("[Alice] This queue has been locked.", "[Bob] This queue is currently locked.");
        act("chat Alice /attraction ride toggle", "rightclick Bob 0 65 5", "chat Alice /attraction nope toggle");
        has("[Alice] This queue has been unlocked.",
                "[Bob] You've joined the queue for ride! Use /attraction exit or click the queue sign"
                        + " to leave at any time.",
                "[Alice] No target found.");
    }

    @Test
    public void remove() throws Exception {
        run(RIDE);
        act("chat Alice /attraction ride remove", "chat Alice /attraction list");
        has("[Alice] Queue removed.", "[Alice] Current attractions: []");
        // After the restart the list is still empty, so the removal is expected to have been
        // saved.
        restart();
        act("join Alice op", "chat Alice /attraction list");
        has("[Alice] Current attractions: []");
    }

    @Test
    public void help() {
        // Bob is not an operator, so he is expected to get the short usage line and to be refused
        // "ride create". The console gets the longer form, and Alice gets both, one for each of
        // her malformed commands.
        act("join Alice op", "join Bob", "chat Alice /attraction", "chat Bob /attraction", "console attraction",
                "chat Alice /attraction foo", "chat Alice /attraction ride foo", "chat Bob /attraction ride create",
                "chat Alice /attraction list");
        String one = "/attraction <exit|list|reload>";
        String multi = "/attraction <name|player> <create|edit|kick|start|halt|remove|toggle>";
        has("[Alice] " + multi, "[Bob] " + one, "[console] " + multi, "[Alice] " + one,
                "[Bob] You don't have permission to use this command!", "[Alice] Current attractions: []");
    }
}
