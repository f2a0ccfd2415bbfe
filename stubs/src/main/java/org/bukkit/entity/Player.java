// Stand-in for the Minecraft server's API: an online player, as the console moves and shows them.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversation;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public abstract class Player extends CommandSender implements OfflinePlayer {
    private final UUID id;
    private Location location;
    private boolean sneaking;
    private InventoryView openInventory;
    private Conversation conversation;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private final Map<Location, String> signsSeen = new HashMap<>();

    protected Player(String name, boolean op, Location location) {
        super(name, op);
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        this.location = location;
    }

    public UUID getUniqueId() { return id; }

    @Override
    public boolean isOnline() { return Bukkit.getPlayer(id) == this; }

    public Location getLocation() { return location; }

    /** The player walks there; only a teleport is shown. */
    public void move(Location to) { location = to; }

    /**
     * Unlike Bukkit, this fires no teleport event, so a teleport cannot be cancelled and the
     * method always returns true.
     */
    public boolean teleport(Location to) {
        location = to;
        Bukkit.getServer().print("[" + getName() + " teleported to " + to.getBlockX() + " " + to.getBlockY() + " " + to.getBlockZ() + "]");
        return true;
    }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public void sendSignChange(Location where, String[] lines) {
        String text = ChatColor.stripColor(String.join(" | ", lines));
        if (!text.equals(signsSeen.put(where, text))) {
            Bukkit.getServer().print("[" + getName() + " sees sign " + where.getBlockX() + " " + where.getBlockY() + " " + where.getBlockZ() + "] " + text);
        }
    }

    /**
     * The body is empty here, so no sound is played, whereas Bukkit sends the sound to the player.
     */
    public void playSound(Location where, Sound sound, float volume, float pitch) { }

    /** Each plugin keeps one value under a key. */
    public void setMetadata(String key, MetadataValue value) {
        removeMetadata(key, value.getOwningPlugin());
        metadata.computeIfAbsent(key, values -> new ArrayList<>()).add(value);
    }

    public List<MetadataValue> getMetadata(String key) { return new ArrayList<>(metadata.getOrDefault(key, List.of())); }

    public boolean hasMetadata(String key) { return !getMetadata(key).isEmpty(); }

    public void removeMetadata(String key, Plugin owner) {
        metadata.getOrDefault(key, new ArrayList<>()).removeIf(value -> value.getOwningPlugin() == owner);
    }

    /**
     * No open event is fired here, while Bukkit fires one that can stop the menu from opening.
     */
    public InventoryView openInventory(Inventory inventory) {
        openInventory = new InventoryView(inventory);
        StringBuilder items = new StringBuilder();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                items.append(items.length() == 0 ? "" : ", ").append(slot).append(": ").append(inventory.getItem(slot));
            }
        }
        Bukkit.getServer().print("[" + getName() + " opens " + inventory.getTitle() + "] " + items);
        return openInventory;
    }

    public InventoryView getOpenInventory() { return openInventory; }

    /**
     * No inventory-close event is fired here, unlike in Bukkit.
     */
    public void closeInventory() {
        if (openInventory != null) {
            openInventory = null;
            Bukkit.getServer().print("[" + getName() + " closes inventory]");
        }
    }

    public Conversation getConversation() { return conversation; }

    public void setConversation(Conversation conversation) { this.conversation = conversation; }
}
