/*
 * Reports whether an inventory, or a view's top inventory, matches either the edit or the wait
 * menu, by delegating to each menu's own check.
 */
package com.calrarex.autoqueue.gui;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class GuiManager {

	public static boolean isGui(Inventory inv) {
		if (!QueueEditGui.isGui(inv) && !QueueWaitGui.isGui(inv)) {
			return false;
		} else {
			return true;
		}
	}
	
	public static boolean isGui(InventoryView view) {
		return isGui(view.getTopInventory());
	}
}
