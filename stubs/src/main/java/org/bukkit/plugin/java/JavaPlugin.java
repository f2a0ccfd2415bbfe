// Stand-in for the Minecraft server's API: the base of a plugin's main class, with its data folder, config and resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private String name;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** The server names the plugin and gives it plugins/<name>/ before onEnable. */
    public final void init(String name, File dataFolder) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) { Bukkit.getServer().print("[" + name + "] " + record.getMessage()); }
        };
    }

    public void onEnable() { }

    public void onDisable() { }

    @Override
    public String getName() { return name; }

    public File getDataFolder() { return dataFolder; }

    public Server getServer() { return Bukkit.getServer(); }

    @Override
    public Logger getLogger() { return logger; }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    @Override
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    /** Copies a file of the plugin's jar into its data folder; an existing copy stays unless replace is set. */
    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        if (target.exists() && !replace) {
            return;
        }
        URL resource = ((URLClassLoader) getClass().getClassLoader()).findResource(path);
        if (resource == null) {
            throw new IllegalArgumentException("The plugin's jar has no " + path);
        }
        target.getParentFile().mkdirs();
        try (InputStream in = resource.openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot save " + path, e);
        }
    }
}
