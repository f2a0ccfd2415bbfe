// Stand-in for the Minecraft server's API: a chat text, read from its JSON by Gson.
package net.minecraft.server.v1_11_R1;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        /** Reads {"text": "..."}; JSON that does not parse throws. */
        public static IChatBaseComponent a(String json) {
            String text = new Gson().fromJson(json, JsonObject.class).get("text").getAsString();
            return () -> text;
        }
    }
}
