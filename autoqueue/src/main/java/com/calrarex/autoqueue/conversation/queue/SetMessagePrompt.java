/*
 * Asks for the message shown when a queue ends and hands the reply, with the session's queue name,
 * to MessageSetCommand.
 */
package com.calrarex.autoqueue.conversation.queue;

import com.calrarex.autoqueue.cmd.handler.MessageSetCommand;
import com.calrarex.autoqueue.conversation.UpdateNoticePrompt;

import org.bukkit.ChatColor;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;

public class SetMessagePrompt extends StringPrompt {
	
	@Override
	public Prompt acceptInput(ConversationContext context, String input) {
		try {
			MessageSetCommand.execute((String)context.getSessionData("queue"), input);
		} catch(IllegalArgumentException e) {
			// An IllegalArgumentException becomes a notice carrying its own message, so the
			// conversation still ends and saves.
			return new UpdateNoticePrompt(e.getMessage());
		}
		
		return new UpdateNoticePrompt(ChatColor.GREEN + "Message updated.");
	}

	@Override
	public String getPromptText(ConversationContext context) {
		return ChatColor.DARK_AQUA + "What message should be shown when a queue ends? (Type CANCEL to exit.)";
	}
	
}
