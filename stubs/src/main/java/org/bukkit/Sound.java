// Stand-in for the Minecraft server's API: the sounds the plugin plays.
package org.bukkit;

public enum Sound {
    BLOCK_STONE_BUTTON_CLICK_ON
}
