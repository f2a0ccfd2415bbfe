/*
 * Builds and opens a one-row menu with three buttons for editing a wait sign, and recognises it
 * again by its nine slots and its title, which must stay identical in showGui and isGui.
 */
package com.calrarex.autoqueue.gui;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class QueueWaitGui {
	
	public static boolean isGui(Inventory inv) {
		// Any 9-slot inventory with this title matches, so the check relies on no other menu
		// reusing it.
		if (inv.getSize() == 9 && "Edit Wait Sign".equals(inv.getTitle())) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isGui(InventoryView view) {
		return isGui(view.getTopInventory());
	}

	public static void showGui(Player p) {
		Inventory gui = Bukkit.createInventory(null, 9, "Edit Wait Sign");

		ItemStack increment = new ItemStack(Material.COAL);
		ItemMeta incrementMeta = increment.getItemMeta();
		incrementMeta.setDisplayName(ChatColor.BLUE + "Change Increment");
		increment.setItemMeta(incrementMeta);

		ItemStack particle = new ItemStack(Material.FIREWORK);
		ItemMeta particleMeta = particle.getItemMeta();
		particleMeta.setDisplayName(ChatColor.BLUE + "Change Particle");
		particle.setItemMeta(particleMeta);

		ItemStack message = new ItemStack(Material.SIGN);
		ItemMeta messageMeta = message.getItemMeta();
		messageMeta.setDisplayName(ChatColor.BLUE + "Change Message");
		message.setItemMeta(messageMeta);

		// Slots 3, 4 and 5 are the middle three of the nine, leaving 0 to 2 and 6 to 8 empty.
		gui.setItem(3, increment);
		gui.setItem(4, particle);
		gui.setItem(5, message);

		p.closeInventory();
		p.openInventory(gui);
	}
}
