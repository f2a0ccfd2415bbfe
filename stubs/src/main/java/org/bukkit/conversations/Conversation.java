// Stand-in for the Minecraft server's API: a player's chat goes to the current prompt until the conversation ends.
package org.bukkit.conversations;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class Conversation {
    private final Plugin plugin;
    private final CommandSender forWhom;
    private final PluginNameConversationPrefix prefix;
    private final String escapeSequence;
    private final int timeoutSeconds;
    private final boolean modal;
    private final ConversationContext context;
    private Prompt current;
    private BukkitTask timeout;

    Conversation(Plugin plugin, CommandSender forWhom, Prompt firstPrompt, PluginNameConversationPrefix prefix, String escapeSequence,
            int timeoutSeconds, boolean modal, Map<Object, Object> sessionData) {
        this.plugin = plugin;
        this.forWhom = forWhom;
        this.current = firstPrompt;
        this.prefix = prefix;
        this.escapeSequence = escapeSequence;
        this.timeoutSeconds = timeoutSeconds;
        this.modal = modal;
        this.context = new ConversationContext(forWhom, sessionData);
    }

    public boolean isModal() { return modal; }

    /** With no first prompt the conversation ends at once. */
    public void begin() {
        if (current != null && forWhom instanceof Player) {
            Player player = (Player) forWhom;
            if (player.getConversation() != null) {
                player.getConversation().end();
            }
            player.setConversation(this);
            show();
        }
    }

    /** A line the player typed: the escape sequence ends the conversation, other text answers the prompt. */
    public void acceptInput(String input) {
        if (input.equals(escapeSequence)) {
            end();
            return;
        }
        current = current.acceptInput(context, input);
        show();
    }

    private void show() {
        while (current != null) {
            forWhom.sendMessage((prefix == null ? "" : prefix.getPrefix(context)) + current.getPromptText(context));
            if (current.blocksForInput(context)) {
                if (timeout != null) {
                    timeout.cancel();
                }
                if (timeoutSeconds > 0) {
                    timeout = Bukkit.getScheduler().runTaskLater(plugin, this::end, timeoutSeconds * 20L);
                }
                return;
            }
            current = current.acceptInput(context, null);
        }
        end();
    }

    private void end() {
        if (timeout != null) {
            timeout.cancel();
        }
        if (((Player) forWhom).getConversation() == this) {
            ((Player) forWhom).setConversation(null);
        }
    }
}
