// Stand-in for the Minecraft server's API: a value a plugin keeps on a player.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();

    String asString();

    Plugin getOwningPlugin();
}
