// Stand-in for the Minecraft server's API: an explosion; the blocks left in its list break.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EntityExplodeEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final List<Block> blocks;

    public EntityExplodeEvent(List<Block> blocks) { this.blocks = blocks; }

    public List<Block> blockList() { return blocks; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
