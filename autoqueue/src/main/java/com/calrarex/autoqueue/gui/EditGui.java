/*
 * Builds and recognizes a five-row chest menu for editing one queue's settings. show() fills a
 * 45-slot inventory titled "Edit Queue" with named buttons and opens it for a player. The isGui
 * overloads detect that same menu by matching its size and title, so those two values must stay in
 * step across both methods.
 */
package com.calrarex.autoqueue.gui;

import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EditGui {
	/**
	 * Matches any 45-slot inventory titled exactly "Edit Queue". There is no other marker, so
	 * changing either value in show() means changing it here too.
	 */
	public static boolean isGui(Inventory inv) {
		if(inv.getSize() == 45
				&& "Edit Queue".equals(inv.getTitle()))
			return true;
		else
			return false;
	}
	
	/**
	 * Checks only the top inventory, because the player's own inventory is the bottom half of the
	 * view.
	 */
	public static boolean isGui(InventoryView view) {
		return isGui(view.getTopInventory());
	}
	
	public static void show(Player p, String queueName) {
		// queueName must name an existing queue, since the result is dereferenced when the toggle
		// button is built.
		LineQueue queue = QueueManager.getQueue(queueName);
		Inventory gui = Bukkit.createInventory(null, 45, "Edit Queue");
		
		ItemStack countdown = new ItemStack(Material.WATCH);
		ItemMeta countdownMeta = countdown.getItemMeta();
		countdownMeta.setDisplayName(ChatColor.AQUA + "Set Countdown");
		countdown.setItemMeta(countdownMeta);
		
		ItemStack location = new ItemStack(Material.MAP);
		ItemMeta locationMeta = location.getItemMeta();
		locationMeta.setDisplayName(ChatColor.AQUA + "Set Location");
		location.setItemMeta(locationMeta);
		
		ItemStack size = new ItemStack(Material.FENCE);
		ItemMeta sizeMeta = size.getItemMeta();
		sizeMeta.setDisplayName(ChatColor.AQUA + "Queue Size");
		size.setItemMeta(sizeMeta);
		
		ItemStack command = new ItemStack(Material.COMMAND);
		ItemMeta commandMeta = command.getItemMeta();
		commandMeta.setDisplayName(ChatColor.AQUA + "Set Command");
		command.setItemMeta(commandMeta);
		
		ItemStack redstone = new ItemStack(Material.REDSTONE);
		ItemMeta redstoneMeta = redstone.getItemMeta();
		redstoneMeta.setDisplayName(ChatColor.AQUA + "Set Redstone");
		redstone.setItemMeta(redstoneMeta);
		
		// The wool data value and the label both follow the lock state, so the button offers the
		// opposite action: a locked queue shows Unlock.
		ItemStack toggle = new ItemStack(Material.WOOL, 1, (short)(queue.isLocked() ? 14 : 5));
		ItemMeta toggleMeta = toggle.getItemMeta();
		toggleMeta.setDisplayName(ChatColor.AQUA + (queue.isLocked() ? "Unlock" : "Lock") + " Queue");
		toggle.setItemMeta(toggleMeta);
		
		ItemStack cancel = new ItemStack(Material.BARRIER);
		ItemMeta cancelMeta = cancel.getItemMeta();
		cancelMeta.setDisplayName(ChatColor.RED + "Cancel");
		cancel.setItemMeta(cancelMeta);
		
		// In a 9-wide grid, slots 11 to 15 are the middle five of the second row, and 30 and 32
		// sit either side of the centre of the fourth row.
		gui.setItem(11, countdown);
		gui.setItem(12, location);
		gui.setItem(13, size);
		gui.setItem(14, command);
		gui.setItem(15, redstone);
		gui.setItem(30, toggle);
		gui.setItem(32, cancel);
		
		// Closes whatever the player had open before the menu is shown.
		p.closeInventory();
		p.openInventory(gui);
	}
}
