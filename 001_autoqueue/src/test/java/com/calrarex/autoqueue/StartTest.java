package com.calrarex.autoqueue;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends ServerHarness {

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
}
