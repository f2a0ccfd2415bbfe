package com.calrarex.autoqueue.util;

import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;
import com.calrarex.autoqueue.data.WaitingSign;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class BlockUtils {

	/**
	 * Gets the parent queue (Will only work if the sign is used as a line sign).
	 * Otherwise it will return null.
	 * (INTERNAL USE ONLY)
	 *
	 * @param b the BlockState
	 * @return a parent queue if found / null.
	 */
	private static LineQueue getParentQueue(BlockState b) {
		// Non-sign states return null without scanning the queues.
		if (b instanceof Sign) {
			for (LineQueue q : QueueManager.getQueues()) {
				// The first queue that claims the sign wins.
				if (q.isSign(b)) {
					return q;
				}
			}
		}
		return null;
	}

	/**
	 * Returns true if this block is a sign linked to a queue.
	 * Make sure null pointers are handled before using this method.
	 *
	 * @param b the block.
	 * @return if it's a valid queue sign.
	 */
	public static boolean isValidQueueSign(Block b) {
		return isValidQueueSign(b.getState());
	}

	/**
	 * Returns true if this block is a sign linked to a queue.
	 * Make sure null pointers are handled before using this method.
	 *
	 * @param b the block state.
	 * @return if it's a valid queue sign.
	 */
	public static boolean isValidQueueSign(BlockState b) {
		if (b instanceof Sign) {
			// parent sign getter
			if (getParentQueue(b) != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Returns true if this block is a Waiting sign.
	 *
	 * @param b the block.
	 * @return if it's a valid waiting sign.
	 */
	public static boolean isValidWaitSign(Block b) {
		if (getWaitSign(b) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Gets the WaitingSign of a block. Returns null if it is not found.
	 *
	 * @param b the block that is clicked.
	 * @return a WaitingSign or null.
	 */
	public static WaitingSign getWaitSign(Block b) {
		for (LineQueue q : QueueManager.getQueues()) {
			if ( ! q.getWaitingSigns().isEmpty()) {
				for (WaitingSign wSign : q.getWaitingSigns()) {
					// Matched by block location across all queues, and the first match wins.
					if (wSign.getSign().getLocation().equals(b.getLocation())) {
						return wSign;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns if the block has a queue connected.
	 *
	 * @param b the block.
	 * @return if it attaches to a queue Sign.
	 */
	public static boolean hasQueueAttached(Block b) {
		// Checks the block above and the four sides. The block below is not checked.
		for (Block f : new Block[]{b.getRelative(BlockFace.UP), b.getRelative(BlockFace.EAST), b.getRelative(BlockFace.WEST),
				b.getRelative(BlockFace.NORTH), b.getRelative(BlockFace.SOUTH)}) {
			if (isValidQueueSign(f)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the queue of this queue sign, or null if it is not one.
	 *
	 * @param b the base block.
	 * @return  the LineQueue if present. Null if not.
	 */
	public static LineQueue getLineQueue(Block b) {
		// Makes use of the BlockState method.
		return getLineQueue(b.getState());
	}

	/**
	 * Returns the queue of this queue sign, or null if it is not one.
	 *
	 * @param b the BlockState.
	 * @return  the LineQueue if present. Null if not.
	 */
	public static LineQueue getLineQueue(BlockState b) {
		// Non-signs and unlinked signs both give null. A linked sign scans the queues twice, once
		// to validate and once to fetch.
		if (isValidQueueSign(b)) {
			return getParentQueue(b);
		}
		return null;
	}
}
