// Stand-in for the Minecraft server's API: the server side of a player, holding their connection.
package net.minecraft.server.v1_11_R1;

import org.bukkit.entity.Player;

public class EntityPlayer {
    public final PlayerConnection playerConnection;

    public EntityPlayer(Player player) { this.playerConnection = new PlayerConnection(player); }
}
