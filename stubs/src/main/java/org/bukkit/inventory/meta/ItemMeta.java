// Stand-in for the Minecraft server's API: the display name of an item.
package org.bukkit.inventory.meta;

public class ItemMeta {
    private String displayName;

    public boolean hasDisplayName() { return displayName != null; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { this.displayName = name; }
}
