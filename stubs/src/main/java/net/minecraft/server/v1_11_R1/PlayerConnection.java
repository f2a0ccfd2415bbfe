// Stand-in for the Minecraft server's API: sends packets to a player; an action bar is printed when its text changes.
package net.minecraft.server.v1_11_R1;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class PlayerConnection {
    private final Player player;
    private String actionBar;

    PlayerConnection(Player player) { this.player = player; }

    public void sendPacket(PacketPlayOutChat packet) {
        String text = packet.component.getText();
        if (packet.type != 2) {
            player.sendMessage(text);
        } else if (!text.equals(actionBar)) {
            actionBar = text;
            Bukkit.getServer().print("[" + player.getName() + " action bar] " + ChatColor.stripColor(text));
        }
    }
}
