// Stand-in for the Minecraft server's API: puts the plugin's name before each prompt's text.
package org.bukkit.conversations;

import org.bukkit.ChatColor;
import org.bukkit.plugin.Plugin;

public class PluginNameConversationPrefix {
    private final Plugin plugin;

    public PluginNameConversationPrefix(Plugin plugin) { this.plugin = plugin; }

    public String getPrefix(ConversationContext context) { return ChatColor.LIGHT_PURPLE + plugin.getName() + " > "; }
}
