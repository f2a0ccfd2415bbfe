// Stand-in for the Minecraft server's API: an item with its type, amount, data value and display name.
package org.bukkit.inventory;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private final short data;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1, (short) 0); }

    public ItemStack(Material type, int amount, short data) {
        this.type = type;
        this.amount = amount;
        this.data = data;
    }

    public boolean hasItemMeta() { return meta != null; }

    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : meta; }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    /** How a menu shows it: its name, else its type, with the amount and data value where they are not 1 and 0. */
    @Override
    public String toString() {
        String name = meta != null && meta.hasDisplayName() ? ChatColor.stripColor(meta.getDisplayName()) : type.name();
        return name + (amount != 1 ? " x" + amount : "") + (data != 0 ? " (" + type + ":" + data + ")" : "");
    }
}
