package com.calrarex.autoqueue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.craftbukkit.Main;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in server in a new folder with the plugin's jar in plugins/, as the README's start does, and runs
 * console lines through it.
 */
public abstract class ServerHarness {

    /** An op Alice and a player Bob; a queue "ride" with a join sign at 0 65 5 and its teleport point at 10 64 10. */
    protected static final String[] RIDE = {"join Alice op", "join Bob", "chat Alice /attraction ride create",
            "sign Alice 0 65 5 [AutoQueue]|ride", "sneak Alice on", "rightclick Alice 0 65 5", "click Alice 12",
            "leftclick Alice 10 64 10", "sneak Alice off"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void startServer() throws Exception {
        File plugins = folder.newFolder("plugins");
        Files.copy(new File("target/AutoQueue.jar").toPath(), new File(plugins, "AutoQueue.jar").toPath());
        start();
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
    }

    private void start() throws Exception {
        server = new Server(folder.getRoot(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.start();
    }

    /** Stops the server as the console's stop does and starts it again. */
    protected void restart() throws Exception {
        server.stop();
        start();
    }

    /** Runs console lines and returns what the console printed meanwhile. */
    protected String run(String... lines) {
        output.reset();
        for (String line : lines) {
            Main.execute(server, line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    protected String file(String path) throws IOException {
        return Files.readString(new File(folder.getRoot(), path).toPath());
    }

    /** Calls a public static method of the loaded plugin, as another plugin would. */
    protected Object call(String className, String method, Object... args) throws Exception {
        Class<?> type = Bukkit.getServer().getPluginCommand("attraction").getExecutor().getClass().getClassLoader()
                .loadClass("com.calrarex.autoqueue." + className);
        for (java.lang.reflect.Method candidate : type.getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                try {
                    return candidate.invoke(null, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(className + "." + method);
    }
}
