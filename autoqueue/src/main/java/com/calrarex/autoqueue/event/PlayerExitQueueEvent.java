/*
 * Bukkit event holding a queue and a member for a player leaving a queue: the constructor resolves
 * the queue from its ID through QueueManager, and the setters let a listener replace either value.
 */
package com.calrarex.autoqueue.event;

import com.calrarex.autoqueue.data.LineMember;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class PlayerExitQueueEvent extends Event {
	private static final HandlerList handlers = new HandlerList();
 
	private LineQueue queue;
	private LineMember member;
	
	public PlayerExitQueueEvent(String queueID, LineMember member) {
		this.setQueue(QueueManager.getQueue(queueID));
		this.setMember(member);
	}

	public LineQueue getQueue() {
		return queue;
	}

	public void setQueue(LineQueue queue) {
		this.queue = queue;
	}

	public LineMember getMember() {
		return member;
	}

	public void setMember(LineMember member) {
		this.member = member;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
 
	/**
	 * Static lookup Bukkit uses to find this event's handlers; it returns the same list as
	 * getHandlers.
	 */
	public static HandlerList getHandlerList() {
		return handlers;
	}
}
