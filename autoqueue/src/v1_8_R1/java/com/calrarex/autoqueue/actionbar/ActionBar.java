package com.calrarex.autoqueue.actionbar;

import net.minecraft.server.v1_8_R1.ChatSerializer;
import net.minecraft.server.v1_8_R1.PacketPlayOutChat;

import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class ActionBar {

    private PacketPlayOutChat packet;

    public ActionBar(String message) {
        // Escape JSON special characters so the message stays inside the text value
        String escaped = message == null ? null : message.replace("\\", "\\\\").replace("\"", "\\\"");
        // Byte 2 puts the text above the hotbar instead of chat; a null message displays as
        // "null".
        this.packet = new PacketPlayOutChat(ChatSerializer.a("{\"text\":\"" + escaped + "\"}"), (byte)2);
    }

    /**
     * Reuses one packet per bar; the player must be a CraftPlayer or the cast throws.
     */
    public void sendBar(Player player) {
        //Send the message
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    }
}
