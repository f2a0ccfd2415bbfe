/*
 * Static store for action-bar and sign text from the configuration; until init runs, the getters
 * return empty strings.
 */
package com.calrarex.autoqueue.data;

import org.bukkit.configuration.Configuration;

public class ConfiguredLines {
	private static String actionBar = "";
	private static String[] joinLines = {"", "", "", ""};
	private static String[] waitLines = {"", "", "", ""};
	
	public static void init(Configuration config) {
		actionBar = config.getString("actionbar");
		
		for(String key:config.getConfigurationSection("sign.join").getKeys(false)) {
			// Keys become array indexes, so only "0" to "3" fit: key "2" sets joinLines[2], while
			// "4" or a non-numeric key throws, and unlisted lines stay empty.
			ConfiguredLines.joinLines[Integer.parseInt(key)] = config.getString("sign.join." + key);
		}
		
		for(String key:config.getConfigurationSection("sign.wait").getKeys(false)) {
			ConfiguredLines.waitLines[Integer.parseInt(key)] = config.getString("sign.wait." + key);
		}
	}
	
	public static String getActionBar() {
		return ConfiguredLines.actionBar;
	}
	
	public static String[] getJoinLines() {
		return ConfiguredLines.joinLines;
	}
	
	public static String[] getWaitLines() {
		return ConfiguredLines.waitLines;
	}
	
}
