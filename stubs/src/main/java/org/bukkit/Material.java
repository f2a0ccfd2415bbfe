// Stand-in for the Minecraft server's API: the 1.11 block and item types the plugin and the console use.
package org.bukkit;

public enum Material {
    AIR, STONE, SIGN_POST, WALL_SIGN, REDSTONE_BLOCK, WATCH, MAP, FENCE, COMMAND, REDSTONE, WOOL, BARRIER,
    REDSTONE_COMPARATOR, DIODE, DROPPER, COAL, FIREWORK, SIGN
}
