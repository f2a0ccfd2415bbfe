/*
 * Tracks one player in a line by UUID, along with the location they joined from and a sign
 * distance that stays -1 until set. Messages and the Player lookup go through Bukkit using that
 * UUID, so they still reach the player after a relog.
 */
package com.calrarex.autoqueue.data;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

/*
 * A part of a Line.
 */

public class LineMember {
	private UUID playerID;
	private Location origin;
	private double signDistance;
	
	public LineMember(Player p, Location o) {
		// Only the UUID is kept, not the Player object.
		this(p.getUniqueId(), o);
	}
	
	public LineMember(UUID playerID, Location origin) {
		this.setPlayerID(playerID);
		this.setOrigin(origin);
		this.signDistance = -1;
	}
	
	public Player getPlayer() {
		return Bukkit.getPlayer(this.playerID);
	}

	public UUID getPlayerID() {
		return playerID;
	}

	public void setPlayerID(UUID player) {
		this.playerID = player;
	}

	public Location getOrigin() {
		return origin;
	}

	public void setOrigin(Location origin) {
		this.origin = origin;
	}

	public double getSignDistance() {
		return signDistance;
	}

	public void setSignDistance(double signDistance) {
		this.signDistance = signDistance;
	}

	/**
	 * Sends a message to the player of this LineMember, if they're 
	 * online.
	*/
	public void sendMessage(String message) {
		Player player = Bukkit.getPlayer(this.getPlayerID());
		
		// Bukkit.getPlayer returns null for an offline player, so messages to absent members are
		// silently dropped.
		if(player == null || !player.isOnline()) {
			return;
		}
		
		player.sendMessage(message);
	}
	
	/**
	 * Determine equivalency to a Player.
	 */
	public boolean equals(Player p) {
		return this.playerID.equals(p.getUniqueId());
	}
}
