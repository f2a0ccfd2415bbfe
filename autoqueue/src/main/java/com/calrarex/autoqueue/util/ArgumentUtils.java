package com.calrarex.autoqueue.util;

import com.calrarex.autoqueue.data.ConfiguredLines;
import com.calrarex.autoqueue.data.LineMember;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ArgumentUtils {

	/**
	 * Gets if a player is present in a line.
	 *
	 * @param p the player to lookup.
	 * @return if the player is a line member.
	 */
	public static boolean isLineMember(Player p) {
		if (getLineMember(p) != null) {
			return true;
		}
		return false;
	}

	/**
	 * Gets the LineMember depending on whether or not the member exists.
	 *
	 * @param p the player to lookup.
	 * @return the LineMember of the player / null.
	 */
	public static LineMember getLineMember(Player p) {
		for (LineQueue queue : QueueManager.getQueues()) {
			// Only getMembers() is searched, and the first queue holding the player wins.
			for (LineMember member : queue.getMembers()) {
				if (member.equals(p)) {
					return member;
				}
			}
		}
		return null;
	}

	/**
	 * Gets if the player is online.
	 *
	 * @param target the player name
	 * @return true if online.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isOnline(String target) {
		return Bukkit.getOfflinePlayer(target).isOnline();
	}

	/**
	 * Gets the LineQueue that the player currently occupies.
	 *
	 * @param query the LineMember to search.
	 * @return the parent queue / null if not found.
	 */
	public static LineQueue getParentQueue(LineMember query) {
		for (LineQueue queue : QueueManager.getQueues()) {
			for (LineMember member : queue.getMembers()) {
				// Compares player UUID's to check the query
				if (member.getPlayerID().equals(query.getPlayerID())) {
					return queue;
				}
			}
		}
		return null;
	}

	/**
	 * Gets the LineQueue that the player currently occupies.
	 *
	 * @param p the Player to grab the LineMember from
	 * @return the parent queue / null if not found.
	 */
	public static LineQueue getParentQueue(Player p) {
		for (LineQueue queue : QueueManager.getQueues()) {
			for (LineMember member : queue.getMembers()) {
				if (member.equals(p)) {
					return queue;
				}
			}
		}
		return null;
	}

	/**
	 * Returns if the argument list contains an argument or not.
	 *
	 * @param args the argument list to search through (will ignore all case).
	 * @param target the target term to search for (will ignore case).
	 * @return if the argument is present or not.
	 */
	public static boolean containsArgument(String[] args, String target) {
		if (ArgumentUtils.indexOf(args, target) != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first occurrence of the target query in the args. (ignoring case)
	 *
	 * @param args the argument list to search through (will ignore all case).
	 * @param target the target term to search for (will ignore case).
	 * @return the first occurrence of the target string.
	 */
	public static int indexOf(String[] args, String target) {
		for (int i = 0; i < args.length; i++) {
			// An empty args array returns -1, and a null target never matches.
			if (args[i].equalsIgnoreCase(target)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Joins an array of Strings into a single string, separated by a delimiter.
	 *
	 * @param args the array of Strings.
	 * @param delimiter The char used at the end of each individual String.
	 * @return the joined and trimmed String.
	 */
	public static String joinElements(String[] args, char delimiter) {
		StringBuilder result = new StringBuilder();
		for (String s : args) {
			// Each element gets a trailing delimiter, and trim drops it only when it is
			// whitespace. With ' ', {"a","b"} gives "a b"; with ',' it gives "a,b,".
			result.append(s + delimiter);
		}
		return result.toString().trim();
	}

	/**
	 * Retrieves The target term in the argument set.
	 * Ignores case.
	 *
	 * @param args the argument set to search through.
	 * @param opQuery the operator query to look for.
	 * @return result.trim()
	 */
	public static String getTargetQuery(String[] args, String opQuery) {
		if ( ! containsArgument(args, opQuery)) {
			return "";
		}
		// Joins the words before the first operator: {"add","Bob","to","main"} with "to" gives
		// "add Bob". An operator at index 0 gives "".
		int cutIndex = ArgumentUtils.indexOf(args, opQuery);
		// returns an array of elements starting at array[0] to index of opQuery.
		return joinElements(Arrays.copyOfRange(args, 0, cutIndex), ' ');
	}

	/**
	 * Retrieves the target value in the argument set;
	 * will return an empty string if the opQuery doesn't exist.
	 * Ignores case.
	 *
	 * @param args the argument set to search through.
	 * @param opQuery the operator query to look for.
	 * @return the result after the opQuery.
	 */
	public static String getTargetValue(String[] args, String opQuery) {
		if ( ! containsArgument(args, opQuery)) {
			return "";
		}
		// Joins the words after the first operator, so the same args give "main". An operator in
		// the last position gives "".
		int cutIndex = ArgumentUtils.indexOf(args, opQuery);
		// returns an array of elements starting after the index of opQuery to last index.
		return joinElements(Arrays.copyOfRange(args, cutIndex + 1, args.length), ' ');
	}

	/**
	 * gets if the String argument is a #.
	 *
	 * @param test the String to test.
	 * @return if  it is number/not.
	 */
	public static boolean isNumber(String test) {
		try {
			// Signed values like "-3" or "+3" pass. Values outside int range, and null, return
			// false.
			Integer.parseInt(test);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Gets if time arguments are valid. (validation testing only). Returns false if it's not able to be
	 * parsed as a Valid minute-second format.
	 * Uses # : ##
	 *
	 * @return if the test String works.
	 */
	public static boolean isValidCountdown(String test) {
		// Check if it has at least one : character inside of it
		if (test.contains(":")) {
			// Split the string
			String[] parts = test.split(":");
			// The String must split into exactly two parts
			if (parts.length == 2) {
				// if either base argument is not a number, return false.
				if ( ! isNumber(parts[0]) || ! isNumber(parts[1])) {
					// Reached for ":30" because the first part is empty. Negative parts and
					// seconds above 59, as in "-1:90", are accepted.
					return false;
				} else {
					// if the base arguments are ints, then accept them.
					return true;
				}
			} else {
				// String.split drops trailing empty parts, so "5:" and "1:2:3" both end up here.
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Formats the time in MM:SS, 00:00 format.
	 * This formatter ONLY handles seconds -> minutes.
	 * Does not handle hours or days.
	 * NEVER FORMAT ALREADY FORMATTED TIME!
	 *
	 * @param secondsValue the integer value of seconds.
	 * @return the newly formated string.
	 */
	public static String formattedTime(int secondsValue) {
		// Example: 125 gives "02:05". 6000 gives "100:00", since minutes are not capped, and -5
		// gives "-1:55".
		String minutes = String.valueOf((int) Math.floor(secondsValue / 60.0));
		if (minutes.length() <= 1) { minutes = "0" + minutes; }
		String seconds = String.valueOf(secondsValue - (Integer.parseInt(minutes) * 60));
		if (seconds.length() <= 1) { seconds = "0" + seconds; }
		return minutes + ":" + seconds;
	}

	/**
	 * Formats a String to an integer value.
	 * Uses a minute, second format (##:##)
	 *
	 * @param time the # : # formated-time value
	 */
	public static int formatToSeconds(String time) {
		// Expects input that passed isValidCountdown: "2:05" gives 125. Input with no ':' throws
		// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
		int minutes = Integer.parseInt(time.split(":")[0]);
		int seconds = Integer.parseInt(time.split(":")[1]);
		return (minutes * 60) + seconds;
	}

	/**
	 * Replaces the queue variables in a string with the queue's values and translates color codes.
	 *
	 * @param string the user string.
	 * @param queue the queue.
	 * @param timeIncrement the seconds added to the time left.
	 *
	 * @return the new string with values inserted.
	 */
	public static String replaceVariablesAndColors(String string, LineQueue queue, int timeIncrement) {
		if (string == null || queue == null) {
			return "";
		}

		// An empty queue counts as one player. Countdown 30, 3 players, increment 10 and elapsed 5
		// give 30*3+10-5 = 95, shown as "01:35".
		return ChatColor.translateAlternateColorCodes('&', string
				.replaceAll("%timeleft%", ArgumentUtils.formattedTime(
						(queue.getCountdown() * ((queue.getQueueSize() <= 0) ? 1 : queue.getQueueSize())) + timeIncrement - queue.getElapsed())
				)
				.replace("%queue%", queue.getName())
				.replaceAll("%size%", Integer.toString(queue.getSize()))
				.replaceAll("%players%", Integer.toString(queue.getQueueSize())));
	}

	/**
	 * Formats an action bar string into the standard format indicated in the config.
	 *
	 * @param member the member.
	 * @param q the queue
	 */
	public static String formatBarString(LineMember member, LineQueue q) {
		int index = 1;
		if (q.isFastMember(member) == false) {
			// Fast members rank ahead of all others. With 2 fast members, the first regular member
			// gets index 3, and %timeleft% is 3 * countdown - elapsed.
			index = q.getFastMembers().size() + q.getMembers().indexOf(member) + 1;
		} else {
			index = q.getFastMembers().indexOf(member) + 1;
		}
		return ChatColor.translateAlternateColorCodes('&', ConfiguredLines.getActionBar()
		.replaceAll("%timeleft%", ArgumentUtils.formattedTime((index * q.getCountdown()) - q.getElapsed()))
		.replace("%queue%", q.getName())
		.replaceAll("%size%", Integer.toString(q.getSize()))
		.replaceAll("%players%", Integer.toString(q.getQueueSize()))
		.replaceAll("%index%", Integer.toString(index)));
	}
}
