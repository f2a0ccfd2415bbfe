/*
 * Builds and opens a six-row menu for editing one queue, and recognises it later by its size and
 * title. show reads the queue's consecutive and locked flags to choose two buttons' icons and
 * labels, and the other buttons are fixed. The title passed to createInventory in show and the one
 * compared in isGui must match, or the menu goes unrecognised.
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

public class QueueEditGui {
	
	public static boolean isGui(Inventory inv) {
		// Any 54-slot inventory with this exact title counts, whatever its contents.
		if (inv.getSize() == 54 && "Edit Queue".equals(inv.getTitle())) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isGui(InventoryView view) {
		return isGui(view.getTopInventory());
	}

	public static void show(Player p, String queueName) {
		
		// The queue is dereferenced below, so queueName must resolve to a non-null queue or a
		// NullPointerException follows.
		LineQueue queue = QueueManager.getQueue(queueName);
		Inventory gui = Bukkit.createInventory(null, 54, "Edit Queue");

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

		// Comparator when consecutive teleportation is on, repeater (DIODE) when off, matching the
		// ON/OFF label.
		ItemStack consecutive = new ItemStack(queue.isConsecutive() ? Material.REDSTONE_COMPARATOR : Material.DIODE);
		ItemMeta consecutiveMeta = consecutive.getItemMeta();
		consecutiveMeta.setDisplayName(ChatColor.AQUA + "Consecutive Teleportation: " + (queue.isConsecutive() ? ChatColor.BOLD + "ON" : ChatColor.BOLD + "OFF"));
		consecutive.setItemMeta(consecutiveMeta);
		
		ItemStack message = new ItemStack(Material.DROPPER);
		ItemMeta messageMeta = message.getItemMeta();
		messageMeta.setDisplayName(ChatColor.AQUA + "Set Join Message");
		message.setItemMeta(messageMeta);

		// Damage value 14 or 5 selects the wool variant by lock state, and the label offers the
		// opposite action; for example, a locked queue shows Unlock Queue.
		ItemStack toggle = new ItemStack(Material.WOOL, 1, (short) (queue.isLocked() ? 14 : 5));
		ItemMeta toggleMeta = toggle.getItemMeta();
		toggleMeta.setDisplayName(ChatColor.AQUA + (queue.isLocked() ? "Unlock" : "Lock") + " Queue");
		toggle.setItemMeta(toggleMeta);

		ItemStack cancel = new ItemStack(Material.BARRIER);
		ItemMeta cancelMeta = cancel.getItemMeta();
		cancelMeta.setDisplayName(ChatColor.RED + "Cancel");
		cancel.setItemMeta(cancelMeta);

		// Slots count row by row from 0, nine per row: 11 to 15 fill the middle of row two, 21 and
		// 23 sit in row three, and 39 and 41 sit in row five.
		gui.setItem(11, countdown);
		gui.setItem(12, location);
		gui.setItem(13, size);
		gui.setItem(14, command);
		gui.setItem(15, redstone);
		gui.setItem(21, consecutive);
		gui.setItem(23, message);
		gui.setItem(39, toggle);
		gui.setItem(41, cancel);

		// Closing first ends any open view before the new menu replaces it.
		p.closeInventory();
		p.openInventory(gui);
	}
}
