// Stand-in for the Minecraft server's API: the kinds of block clicks.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
