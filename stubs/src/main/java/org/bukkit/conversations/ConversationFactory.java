// Stand-in for the Minecraft server's API: sets up conversations with a player.
package org.bukkit.conversations;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ConversationFactory {
    private final Plugin plugin;
    private boolean modal = true;
    private PluginNameConversationPrefix prefix;
    private String escapeSequence;
    private int timeoutSeconds;
    private Map<Object, Object> initialSessionData = new HashMap<>();
    private String playerOnlyMessage;
    private Prompt firstPrompt;

    public ConversationFactory(Plugin plugin) { this.plugin = plugin; }

    /** A modal conversation keeps other players' chat from the one who converses. */
    public ConversationFactory withModality(boolean modal) {
        this.modal = modal;
        return this;
    }

    public ConversationFactory withPrefix(PluginNameConversationPrefix prefix) {
        this.prefix = prefix;
        return this;
    }

    public ConversationFactory withEscapeSequence(String escapeSequence) {
        this.escapeSequence = escapeSequence;
        return this;
    }

    public ConversationFactory withTimeout(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        return this;
    }

    public ConversationFactory withInitialSessionData(Map<Object, Object> initialSessionData) {
        this.initialSessionData = initialSessionData;
        return this;
    }

    public ConversationFactory thatExcludesNonPlayersWithMessage(String playerOnlyMessage) {
        this.playerOnlyMessage = playerOnlyMessage;
        return this;
    }

    public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
        this.firstPrompt = firstPrompt;
        return this;
    }

    public Conversation buildConversation(CommandSender forWhom) {
        // A non-player gets the player-only message at once, while the conversation is built, and
        // the conversation returned has no first prompt; in Bukkit the message is instead the
        // conversation's first prompt, shown once it begins.
        if (playerOnlyMessage != null && !(forWhom instanceof Player)) {
            forWhom.sendMessage(playerOnlyMessage);
            return new Conversation(plugin, forWhom, null, null, null, 0, false, new HashMap<>());
        }
        return new Conversation(plugin, forWhom, firstPrompt, prefix, escapeSequence, timeoutSeconds, modal, new HashMap<>(initialSessionData));
    }
}
