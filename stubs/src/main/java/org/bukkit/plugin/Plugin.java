// Stand-in for the Minecraft server's API: what the server and other code know of a loaded plugin.
package org.bukkit.plugin;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    Logger getLogger();

    FileConfiguration getConfig();

    void reloadConfig();
}
