// Stand-in for the Minecraft server's API: one step of a conversation.
package org.bukkit.conversations;

public interface Prompt {
    /** Returned as the next prompt, it ends the conversation. */
    Prompt END_OF_CONVERSATION = null;

    String getPromptText(ConversationContext context);

    /** A prompt that does not block is answered at once with no input. */
    boolean blocksForInput(ConversationContext context);

    Prompt acceptInput(ConversationContext context, String input);
}
