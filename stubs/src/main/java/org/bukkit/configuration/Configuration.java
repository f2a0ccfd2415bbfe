// Stand-in for the Minecraft server's API: a whole configuration, the root section.
package org.bukkit.configuration;

public class Configuration extends MemorySection {
}
