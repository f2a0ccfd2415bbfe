package com.calrarex.autoqueue.util;

import com.calrarex.autoqueue.data.WaitingSign;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

/**
 *
 * Converts objects into object data to be written and read by
 * Their flat file handlers.
 *
 */
public class ConfigurationUtils {

	/**
	 * Writes a Location to a map. Uses the UUID of the world as a string.
	 *
	 * @param l the Location.
	 * @return the Location map.
	 */
	public static Map<String, Object> toMap(Location l) {
		Map<String, Object> result = new HashMap<String, Object>();
		// A null location gives an empty map.
		if (l == null) {
			return result;
		}
		// Only block coordinates are stored, so fractions, yaw and pitch are dropped, and fromMap
		// rebuilds the location at the block corner.
		result.put("x", l.getBlockX());
		result.put("y", l.getBlockY());
		result.put("z", l.getBlockZ());
		// The world is kept by UUID, unlike fromWaitMap, which looks it up by name.
		result.put("world", l.getWorld().getUID().toString());
		return result;
	}

	/**
	 * Grabs a Location from a map.
	 *
	 * @param map the Location map.
	 * @return the Location.
	 */
	public static Location fromMap(Map<String, Object> map) {
		if (map == null || map.isEmpty()) {
			return null;
		}

		// Values are parsed through toString, so both Integer and Double entries load. The map
		// needs "world", "x", "y" and "z" keys.
		return new Location(Bukkit.getWorld(UUID.fromString(map.get("world").toString())), Double.valueOf(map.get("x").toString()), Double.valueOf(map.get("y").toString()),
				Double.valueOf(map.get("z").toString()));
	}

	/**
	 * Writes a Collection of Queue signs to a map of their locations, keyed by list index.
	 *
	 * @param signs the signs to write.
	 * @return the resulting map.
	 */
	public static Map<Integer, Map<String, Object>> toMap(List<Sign> signs) {
		Map<Integer, Map<String, Object>> map = new HashMap<Integer, Map<String, Object>>();

		if (signs == null || signs.isEmpty() == true) {
			return map;
		}

		for (int i = 0; i < signs.size(); i++) {
			// Keys are the list positions 0 to n-1, so the original order can be rebuilt.
			map.put(i, toMap(signs.get(i).getLocation()));
		}

		return map;
	}

	/**
	 * Converts the list of WaitingSigns into a read-able format.
	 *
	 * @param signs to write.
	 * @return the resulting map.
	 */
	public static Map<Integer, Map<String, Object>> signsToMap(List<WaitingSign> signs) {
		Map<Integer, Map<String, Object>> map = new HashMap<Integer, Map<String, Object>>();

		if (signs == null || signs.isEmpty()) {
			return map;
		}

		for (int i = 0; i < signs.size(); i++) {
			map.put(i, signs.get(i).serialize());
		}

		return map;
	}

	/**
	 * Grabs a Sign from the map of data given.
	 *
	 * @param map the values to parse
	 * @return the Sign if present. Null if not.
	 */
	public static Sign fromSignMap(Map<String, Object> map) {
		if (map == null || map.isEmpty() == true) {
			return null;
		}

		// grab the location of the Sign.
		Location signLoc = ConfigurationUtils.fromMap(map);
		// if it returns null, it's probably an invalid key/value set.
		if (signLoc == null) {
			return null;
		}

		// grab the sign.
		BlockState sign = signLoc.getWorld().getBlockAt(signLoc).getState();

		// check that it's a sign
		if (sign instanceof Sign) {
			// The block may have changed since it was saved, so a non-sign gives null.
			return (Sign) sign;
		} else {
			return null;
		}
	}

	/**
	 * Grabs a WaitingSign from the map of data given.
	 *
	 * @param map the values to parse
	 * @return the WaitingSign if present. Null if not.
	 */
	public static WaitingSign fromWaitMap(Map<String, Object> map) {
		if (map == null || map.isEmpty() == true) {
			return null;
		}

		// Expects "increment" as an Integer and "sign.x/y/z" as Doubles. Other types throw
		// ClassCastException, and a missing key throws NullPointerException.
		int increment = (Integer) map.get("increment");
		String queue = map.get("queue").toString();
		// grab the location of the Sign.
		int signX = ((Double)map.get("sign.x")).intValue();
		int signY = ((Double)map.get("sign.y")).intValue();
		int signZ = ((Double)map.get("sign.z")).intValue();
		// The world is looked up by name here, not by UUID as in toMap.
		World signWorld = Bukkit.getWorld(map.get("sign.world").toString());
		Location signLoc = new Location(signWorld, signX, signY, signZ);
		String message = (String) map.get("message");

		// grab the sign.
		BlockState sign = signLoc.getWorld().getBlockAt(signLoc).getState();

		// check that it's a sign
		if (sign instanceof Sign) {
			return new WaitingSign((Sign) sign, queue, increment, message);
		} else {
			return null;
		}
	}
}
