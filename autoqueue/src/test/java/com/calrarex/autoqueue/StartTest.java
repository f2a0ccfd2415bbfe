package com.calrarex.autoqueue;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends ServerHarness {

    /** The plugin loads from its jar and plugin.yml, saves its files and answers /attraction. */
    @Test
    public void loadsFromItsJarAndAnswersCommands() throws Exception {
        assertTrue(file("plugins/AutoQueue/config.yml").contains("actionbar"));
        assertTrue(file("plugins/AutoQueue/queues.yml").isEmpty());
        String out = run("join Alice op", "chat Alice /attraction ride create", "chat Alice /attraction list");
        assertTrue(out, out.contains("[Alice] Queue created.\n"));
        assertTrue(out, out.contains("[Alice] Current attractions: [ride]\n"));
        restart();
        out = run("join Alice op", "chat Alice /attraction list");
        assertTrue(out, out.contains("[Alice] Current attractions: [ride]\n"));
    }

    /** Queues, join signs and wait signs are there again at the next start; a sign gone since is left out. */
    @Test
    public void savedStateComesBack() throws Exception {
        run(RIDE);
        run("sign Alice 2 65 5 [WaitTime]|ride", "sign Alice 2 65 8 [WaitTime]|ride", "explode 2 65 8 1");
        restart();
        String out = run("join Bob", "wait 1", "rightclick Bob 0 65 5");
        assertTrue(out, out.contains("[Bob sees sign 0 65 5] [AutoQueue] | ride | 0/10 waiting | Click to join\n"));
        assertTrue(out, out.contains("[Bob sees sign 2 65 5] [WaitTime] | ride | Wait: 00:10 | \n"));
        assertTrue(out, out.contains("[Bob] You've joined the queue for ride!"));
    }
}
