/*
 * Reacts to server events for the AutoQueue signs and menus: it guards queue and wait signs from
 * explosions and from breaking by players without the admin permission or op status, and registers
 * or unregisters those signs as admins place or break them. Right-clicking a queue sign joins or
 * leaves its queue, and right-clicking a wait sign shows its message. Player metadata
 * ("targetQueue", "targetSign", "queuedClick") carries state between steps: a sneaking right-click
 * or a menu click stores a target, and a later inventory click or left-click reads it and removes
 * it. Most changes end with QueueManager.save().
 */
package com.calrarex.autoqueue.handler;

import com.calrarex.autoqueue.AutoQueue;
import com.calrarex.autoqueue.cmd.handler.LockCommand;
import com.calrarex.autoqueue.cmd.handler.QueueEditCommand;
import com.calrarex.autoqueue.conversation.queue.SetCommandPrompt;
import com.calrarex.autoqueue.conversation.queue.SetCountdownPrompt;
import com.calrarex.autoqueue.conversation.queue.SetMessagePrompt;
import com.calrarex.autoqueue.conversation.queue.SetSizePrompt;
import com.calrarex.autoqueue.conversation.wait.SetWaitIncrementPrompt;
import com.calrarex.autoqueue.conversation.wait.SetWaitMessagePrompt;
import com.calrarex.autoqueue.data.LineMember;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;
import com.calrarex.autoqueue.data.WaitingSign;
import com.calrarex.autoqueue.event.PlayerEnterQueueEvent;
import com.calrarex.autoqueue.event.PlayerExitQueueEvent;
import com.calrarex.autoqueue.gui.GuiManager;
import com.calrarex.autoqueue.gui.QueueEditGui;
import com.calrarex.autoqueue.gui.QueueWaitGui;
import com.calrarex.autoqueue.util.ArgumentUtils;
import com.calrarex.autoqueue.util.BlockUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.conversations.ConversationFactory;
import org.bukkit.conversations.PluginNameConversationPrefix;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class Events implements Listener {
    
    /**
     * HIGHEST runs after the lower-priority listeners, so this filter applies to the block list as
     * they left it.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityExplode(EntityExplodeEvent event) {
        // The blocks left in this list are the ones the explosion destroys, so taking a block out
        // of it spares that block.
        List<Block> broken = event.blockList();
        
        // An explicit iterator is used so that blocks can be removed while looping; removing from
        // the list inside a for-each loop would throw ConcurrentModificationException.
        Iterator<Block> brokenIterator = broken.iterator();
        
        while (brokenIterator.hasNext()) {
            Block next = brokenIterator.next();
            
            // A block is kept if it is a queue sign itself or if it has one attached, so a sign
            // never loses the block it hangs on.
            if (BlockUtils.isValidQueueSign(next) || BlockUtils.hasQueueAttached(next)) {
                brokenIterator.remove();
            }
        }
    }
    
    @EventHandler
    public void onSignChange(SignChangeEvent event) {
        String[] lines = event.getLines();
        Player player = event.getPlayer();
        Sign sign = (Sign) event.getBlock().getState();
        
        String queueName = lines[1].trim();
        String tag = lines[0].trim();
        
        // Admins or ops may place either tag. For an unknown queue name the sign is still placed,
        // with its tag turned red and a warning sent, but it is not registered.
        if (player.hasPermission("autoqueue.admin") || player.isOp()) {
            if (lines[0].trim().equals("[AutoQueue]")) {
                if (QueueManager.isRegistered(queueName)) {
                    QueueManager.getQueue(queueName).registerSign(sign);
                } else {
                    event.setLine(0, "§c[AutoQueue]");
                    player.sendMessage("§cNo queue by that name was found.");
                }
            } else if (lines[0].trim().equals("[WaitTime]")) {
                if (QueueManager.isRegistered(queueName)) {
                    // Wait signs are registered through registerWaitSign with a fixed second
                    // argument of 10, not through registerSign.
                    QueueManager.getQueue(queueName).registerWaitSign(sign, 10);
                } else {
                    event.setLine(0, "§c[WaitTime]");
                    player.sendMessage("§cNo queue by that name was found.");
                }
            }
            
            // The event's lines, red tag included, are written to the sign after the handlers, and
            // the queue data is saved after every admin sign edit.
            sign.update();
            
            QueueManager.save();
        } else if (tag.equals("[AutoQueue]") || tag.equals("[WaitTime]")) {
            sign.getBlock().breakNaturally();
            player.sendMessage("§cYou don't have permission to create signs with this tag.");
        }
    }
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockBreak(BlockBreakEvent event) {
        if (event.getBlock().getState() instanceof Sign) {
            Sign sign = (Sign) event.getBlock().getState();
            Player player = event.getPlayer();
            
            if (BlockUtils.isValidQueueSign(event.getBlock())) {
                String queueName = sign.getLine(1);
                
                // If the sign names no registered queue, the break goes ahead with no message and
                // no change to queue data.
                if (QueueManager.isRegistered(queueName)) {
                    if (player.hasPermission("autoqueue.admin") || player.isOp()) {
                        QueueManager.getQueue(queueName).removeSign(sign);
                        QueueManager.save();
                        
                        player.sendMessage("§3Sign unregistered.");
                    } else {
                        event.setCancelled(true);
                        player.sendMessage("§4You don't have permission to break this sign.");
                    }
                }
            } else if (sign.getLine(0).equals("[WaitTime]")) {
                String queueName = sign.getLine(1);
                
                if (QueueManager.isRegistered(queueName)) {
                    if (player.hasPermission("autoqueue.admin") || player.isOp()) {
                        QueueManager.getQueue(queueName).removeWaitSign(sign);
                        QueueManager.save();
                        
                        player.sendMessage("§3Sign unregistered.");
                    } else {
                        event.setCancelled(true);
                        player.sendMessage("§4You don't have permission to break this sign.");
                    }
                }
            }
        }
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // getWhoClicked returns a HumanEntity; the cast assumes that only players click in
        // inventories.
        Player clicker = (Player) event.getWhoClicked();
        ItemStack clicked = event.getCurrentItem();
        InventoryView view = event.getView();
        LineQueue queue = null;
        WaitingSign sign = null;
        
        // Items without a display name, empty slots included, are ignored completely, so no
        // metadata is used up by such a click.
        if (clicked != null && clicked.hasItemMeta() && clicked.getItemMeta().hasDisplayName()) {
            String action = ChatColor.stripColor(clicked.getItemMeta().getDisplayName());
            
            // In a plugin menu the click is cancelled, so the item stays in the menu and is not
            // moved into the player's inventory.
            if (GuiManager.isGui(view)) {
                clicker.playSound(clicker.getLocation(), Sound.BLOCK_STONE_BUTTON_CLICK_ON, 1F, 1F);
                event.setCancelled(true);
            }
            
            // Any click on a named item uses up the stored target queue. A pending "queuedClick"
            // left-click action is dropped at the same time, and the Set Location and Set Redstone
            // cases below store both again.
            if (clicker.hasMetadata("targetQueue")) {
                queue = QueueManager.getQueue(clicker.getMetadata("targetQueue").get(0).asString());
                clicker.removeMetadata("targetQueue", AutoQueue.plugin);
                clicker.removeMetadata("queuedClick", AutoQueue.plugin);
            }
            
            // "targetSign" is read but not removed here. It was stored by a sneaking admin
            // right-click on a wait sign in onPlayerInteract.
            if (clicker.hasMetadata("targetSign")) {
                sign = (WaitingSign) clicker.getMetadata("targetSign").get(0).value();
            }
            
            if (QueueEditGui.isGui(view)) {
                // The editor passes the queue by name in the conversation session data, while the
                // wait menu below passes the LineQueue object itself.
                Map<Object, Object> sessionData = new HashMap<>();
                sessionData.put("queue", queue.getName());
                
                // The conversation is not modal, so the player still sees other chat. Typing
                // CANCEL ends it, and it times out after 40 seconds without a reply.
                ConversationFactory conversation = new ConversationFactory(AutoQueue.plugin)
                        .withModality(false)
                        .withPrefix(new PluginNameConversationPrefix(AutoQueue.plugin))
                        .withEscapeSequence("CANCEL")
                        .withTimeout(40)
                        .withInitialSessionData(sessionData)
                        .thatExcludesNonPlayersWithMessage("You must be a player to do this.");
                
                switch (action) {
                    case "Queue Size":
                        conversation.withFirstPrompt(new SetSizePrompt());
                        break;
                    // Both labels lead to the same toggle. LockCommand.execute returns the word
                    // that ends the message sent to the player.
                    case "Lock Queue":
                    case "Unlock Queue":
                        clicker.sendMessage(ChatColor.DARK_AQUA + "This queue has been " + LockCommand.execute(queue.getName()));
                        break;
                    // The action is completed by the player's next left-click on a block, which
                    // onPlayerInteract reads from "queuedClick" and "targetQueue".
                    case "Set Location":
                        clicker.setMetadata("targetQueue", new FixedMetadataValue(AutoQueue.plugin, queue.getName()));
                        clicker.setMetadata("queuedClick", new FixedMetadataValue(AutoQueue.plugin, "location"));
                        clicker.sendMessage(ChatColor.LIGHT_PURPLE + "AutoQueue > " + ChatColor.DARK_AQUA + "Click to set the teleport location for your queue.");
                        
                        break;
                    case "Set Countdown":
                        conversation.withFirstPrompt(new SetCountdownPrompt());
                        break;
                    case "Set Join Message":
                        conversation.withFirstPrompt(new SetMessagePrompt());
                        break;
                    case "Set Command":
                        conversation.withFirstPrompt(new SetCommandPrompt());
                        break;
                    case "Set Redstone":
                        clicker.setMetadata("targetQueue", new FixedMetadataValue(AutoQueue.plugin, queue.getName()));
                        clicker.setMetadata("queuedClick", new FixedMetadataValue(AutoQueue.plugin, "redstone"));
                        clicker.sendMessage(ChatColor.LIGHT_PURPLE + "AutoQueue > " + ChatColor.DARK_AQUA + "Click to set the redstone target for your queue.");
                        
                        break;
                    // Both labels flip the current value. For example, a queue with consecutive
                    // teleportation on becomes off, and the message reports "OFF".
                    case "Consecutive Teleportation: ON":
                    case "Consecutive Teleportation: OFF":
                        queue.setConsecutive(!queue.isConsecutive());
                        clicker.sendMessage(ChatColor.DARK_AQUA + "Consecutive teleportation for this queue has been turned " + ChatColor.GOLD + (queue.isConsecutive() ? "ON" : "OFF") + ChatColor.DARK_AQUA + ".");
                        break;
                }
                
                // The conversation is begun on every click in the editor. It asks for input only
                // where a case above set a first prompt.
                conversation.buildConversation(clicker).begin();
                clicker.closeInventory();
                QueueManager.save();
            }
            
            // Wait-sign menu. It needs both the queue and the sign metadata stored by the sneaking
            // right-click. It still saves and closes the inventory when they are absent.
            if (QueueWaitGui.isGui(view)) {
                if (queue != null && sign != null) {
                    Map<Object, Object> sessionData = new HashMap<>();
                    
                    ConversationFactory conversation = new ConversationFactory(AutoQueue.plugin)
                            .withModality(false)
                            .withPrefix(new PluginNameConversationPrefix(AutoQueue.plugin))
                            .withEscapeSequence("CANCEL")
                            .withTimeout(40)
                            .withInitialSessionData(sessionData)
                            .thatExcludesNonPlayersWithMessage("You must be a player to do this.");
                    
                    sign = (WaitingSign) clicker.getMetadata("targetSign").get(0).value();
                    
                    // The prompts read the LineQueue and WaitingSign objects directly from these
                    // session keys.
                    sessionData.put("queue", queue);
                    sessionData.put("sign", sign);
                    
                    switch (action) {
                        case "Change Increment":
                            conversation.withFirstPrompt(new SetWaitIncrementPrompt());
                            break;
                        case "Change Message":
                            conversation.withFirstPrompt(new SetWaitMessagePrompt());
                            break;
                    }
                    
                    conversation.buildConversation(clicker).begin();
                }
                
                QueueManager.save();
                clicker.closeInventory();
            }
        }
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Action action = event.getAction();
        Player player = event.getPlayer();
        Block clicked = event.getClickedBlock();
        
        if (clicked != null) {
            Location clickLoc = clicked.getLocation();
            
            if (action == Action.RIGHT_CLICK_BLOCK) {
                if (BlockUtils.isValidQueueSign(clicked)) {
                    // The member is built from the player's UUID and current location. It is
                    // matched against the queue with hasMember to decide between joining and
                    // leaving.
                    LineMember member = new LineMember(player.getUniqueId(), player.getLocation());
                    LineQueue queue = BlockUtils.getLineQueue(clicked);
                    
                    // Sneaking admins open the editor instead of joining. This check uses only the
                    // permission, unlike the sign handlers, which also accept op.
                    if (player.hasPermission("autoqueue.admin") && player.isSneaking()) {
                        QueueEditCommand.execute(player, queue.getName());
                    } else {
                        // The destination is read before updateSigns and the checks run. A queue
                        // without a destination refuses the player after the locked and full
                        // checks.
                        Location destination = queue.getDestination();
                        queue.updateSigns();
                        
                        // A member may always click to leave, even a locked or full queue.
                        if (!queue.isLocked() || queue.hasMember(member)) {
                            if (!queue.isFull() || queue.hasMember(member)) {
                                if (destination != null) {
                                    // The queue's start() is called at the first join attempt that
                                    // passes all checks while the queue is inactive. It runs
                                    // before the player is added.
                                    if (!queue.isActive()) {
                                        queue.start();
                                    }
    
                                    // A player can be in only one queue. Joining a different queue
                                    // first removes them from the old one and fires an exit event
                                    // for it. Clicking the sign of the queue they are already in
                                    // skips this and falls through to the leave branch below.
                                    if (ArgumentUtils.isLineMember(player)) {
                                        LineQueue parentQueue = ArgumentUtils.getParentQueue(player);
                                        
                                        if (!parentQueue.getName().equals(queue.getName())) {
                                            player.sendMessage(ChatColor.DARK_AQUA + "You left the queue for " + ChatColor.GOLD + parentQueue.getName() + ChatColor.AQUA + ".");
                                            Bukkit.getPluginManager().callEvent(new PlayerExitQueueEvent(parentQueue.getName(), ArgumentUtils.getLineMember(player)));
                                            parentQueue.getMembers().remove(ArgumentUtils.getLineMember(player));
                                        }
                                    }
                                    
                                    // Clicking toggles membership: a player not in the queue
                                    // joins, and one already in it leaves.
                                    if (!queue.hasMember(member)) {
                                        queue.getMembers().add(member);
                                        Bukkit.getPluginManager().callEvent(new PlayerEnterQueueEvent(queue.getName(), member));
                                        player.sendMessage(ChatColor.AQUA + "You've joined the queue for " + ChatColor.GOLD + queue.getName() + ChatColor.AQUA + "! Use " + ChatColor.RED + "/attraction exit" + ChatColor.AQUA + " or click the queue sign to leave at any time.");
                                        // The clicked sign is passed to registerSign each time a
                                        // player joins through it.
                                        queue.registerSign((Sign) clicked.getState());
    
                                        // Remember the queue the player just joined
                                        player.removeMetadata("targetQueue", AutoQueue.plugin);
                                        // "targetQueue" then names the queue just joined. The next
                                        // named-item click in an inventory reads and removes it.
                                        player.setMetadata("targetQueue", new FixedMetadataValue(AutoQueue.plugin, queue.getName()));
                                    } else {
                                        Bukkit.getPluginManager().callEvent(new PlayerExitQueueEvent(queue.getName(), ArgumentUtils.getLineMember(player)));
                                        queue.getMembers().remove(ArgumentUtils.getLineMember(player));
                                        player.sendMessage(ChatColor.AQUA + "You left the queue for " + ChatColor.GOLD + queue.getName() + ChatColor.AQUA + ".");
                                    }
                                } else {
                                    player.sendMessage(ChatColor.RED + "This queue has no location registered.");
                                }
                            } else {
                                player.sendMessage(ChatColor.RED + "This queue is currently full.");
                            }
                        } else {
                            player.sendMessage(ChatColor.RED + "This queue is currently locked.");
                        }
                    }
                }
    
                // Checked separately from the queue-sign branch, so a block that matches both
                // checks runs both branches.
                if (BlockUtils.isValidWaitSign(clicked)) {
                    WaitingSign sign = BlockUtils.getWaitSign(clicked);
                    
                    if (player.hasPermission("autoqueue.admin") && player.isSneaking()) {
                        // Old values are removed before the new ones are set. The parent queue is
                        // stored by name and the sign as the WaitingSign object, in the form
                        // onInventoryClick reads them back.
                        player.removeMetadata("targetQueue", AutoQueue.plugin);
                        player.removeMetadata("targetSign", AutoQueue.plugin);
                        
                        player.setMetadata("targetQueue", new FixedMetadataValue(AutoQueue.plugin, sign.getParentQueue()));
                        player.setMetadata("targetSign", new FixedMetadataValue(AutoQueue.plugin, sign));
                        
                        QueueWaitGui.showGui(player);
                    } else {
                        if (sign.hasMessage()) {
                            // The '&' colour codes are translated first, then the variables are
                            // filled from the parent queue, which is looked up by name, and from
                            // the sign's increment.
                            player.sendMessage(ArgumentUtils.replaceVariablesAndColors(ChatColor.translateAlternateColorCodes('&', sign.getMessage()), QueueManager.getQueue(sign.getParentQueue()), sign.getIncrement()));
                        }
                    }
                }
            } else if (action == Action.LEFT_CLICK_BLOCK && player.hasMetadata("queuedClick")) {
                LineQueue targetQueue = null;
                String clickType = player.getMetadata("queuedClick").get(0).asString();
                // Both metadata keys are removed before the action runs, so a queued click is used
                // once, even when no target queue is present.
                player.removeMetadata("queuedClick", AutoQueue.plugin);
                
                boolean hasTarget = player.hasMetadata("targetQueue");
                
                if (hasTarget) {
                    targetQueue = QueueManager.getQueue(player.getMetadata("targetQueue").get(0).asString());
                }
                
                player.removeMetadata("targetQueue", AutoQueue.plugin);
                
                // The clicked block's location becomes either the teleport destination or the
                // redstone target. Without a target queue nothing changes, though the data is
                // still saved and the click cancelled.
                if (clickType.equals("location") && hasTarget) {
                    targetQueue.setDestination(clickLoc);
                    player.sendMessage(ChatColor.GREEN + "Teleport location updated.");
                } else if (clickType.equals("redstone") && hasTarget) {
                    targetQueue.setRedstone(clickLoc);
                    player.sendMessage(ChatColor.GREEN + "Redstone location updated.");
                }
                
                QueueManager.save();
                // Cancelling keeps the left-click that picks the location from acting on the block
                // as a normal left-click would.
                event.setCancelled(true);
            }
        }
    }
}
