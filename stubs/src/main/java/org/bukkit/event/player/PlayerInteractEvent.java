// Stand-in for the Minecraft server's API: a player left- or right-clicks a block.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;

/**
 * Unlike Bukkit's version, this event records no item in hand and no clicked face, so neither can
 * be read.
 */
public class PlayerInteractEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final Action action;
    private final Block clicked;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, Block clicked) {
        this.player = player;
        this.action = action;
        this.clicked = clicked;
    }

    public Player getPlayer() { return player; }

    public Action getAction() { return action; }

    public Block getClickedBlock() { return clicked; }

    @Override
    public boolean isCancelled() { return cancelled; }

    @Override
    public void setCancelled(boolean cancel) { cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return handlers; }

    public static HandlerList getHandlerList() { return handlers; }
}
