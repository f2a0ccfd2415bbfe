// Stand-in for the Minecraft server's API: who a conversation is with and the data its prompts share.
package org.bukkit.conversations;

import java.util.Map;

import org.bukkit.command.CommandSender;

public class ConversationContext {
    private final CommandSender forWhom;
    private final Map<Object, Object> sessionData;

    ConversationContext(CommandSender forWhom, Map<Object, Object> sessionData) {
        this.forWhom = forWhom;
        this.sessionData = sessionData;
    }

    public CommandSender getForWhom() { return forWhom; }

    public Object getSessionData(Object key) { return sessionData.get(key); }
}
