// Stand-in for the Minecraft server's API: a player writes a sign; the server writes the event's lines to it after.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SignChangeEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Block block;
    private final Player player;
    private final String[] lines;

    public SignChangeEvent(Block block, Player player, String[] lines) {
        this.block = block;
        this.player = player;
        this.lines = lines;
    }

    public Block getBlock() { return block; }

    public Player getPlayer() { return player; }

    public String[] getLines() { return lines; }

    public void setLine(int index, String line) { lines[index] = line; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
