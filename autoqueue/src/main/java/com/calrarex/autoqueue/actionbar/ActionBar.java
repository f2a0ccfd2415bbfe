/*
 * Sends a fixed message to a player's action bar by building a chat packet once and writing it
 * straight to the player's connection through server internals.
 */
package com.calrarex.autoqueue.actionbar;

import net.minecraft.server.v1_11_R1.IChatBaseComponent;
import net.minecraft.server.v1_11_R1.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ActionBar {
    private PacketPlayOutChat packet;
    public ActionBar(String message){
        // Escape JSON special characters so the message stays inside the text value
        String escaped = message == null ? null : message.replace("\\", "\\\\").replace("\"", "\\\"");
        // Chat type byte 2 puts the text in the action bar, not the chat box. A null message is
        // concatenated as the text "null".
        this.packet = new PacketPlayOutChat(IChatBaseComponent.ChatSerializer.a("{\"text\":\""+ escaped +"\"}"),(byte)2);
    }

    /**
     * The player must be a CraftPlayer.
     */
    public void sendBar(Player p ){
        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(packet);
    }
}
