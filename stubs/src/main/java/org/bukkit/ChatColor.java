// Stand-in for the Minecraft server's API: the chat colours the plugin uses, as section-sign codes.
package org.bukkit;

public enum ChatColor {
    AQUA('b'), BLUE('9'), BOLD('l'), DARK_AQUA('3'), DARK_GREEN('2'), DARK_RED('4'), GOLD('6'), GRAY('7'), GREEN('a'),
    LIGHT_PURPLE('d'), RED('c');

    private static final String CODES = "0123456789abcdefklmnor";
    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }

    public static String translateAlternateColorCodes(char alternate, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == alternate && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[" + CODES + "]", "");
    }
}
