/*
 * Asks for the command to run when a queue ends, passes the reply with the session's queue name to
 * CommandSetCommand, and ends on a notice.
 */
package com.calrarex.autoqueue.conversation.queue;

import com.calrarex.autoqueue.cmd.handler.CommandSetCommand;
import com.calrarex.autoqueue.conversation.UpdateNoticePrompt;

import org.bukkit.ChatColor;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;

public class SetCommandPrompt extends StringPrompt {
	
	@Override
	public Prompt acceptInput(ConversationContext context, String input) {
		try {
			// The "queue" session value is read as a String here; when the input is rejected, the
			// exception's message becomes the notice instead of the success text.
			CommandSetCommand.execute((String)context.getSessionData("queue"), input);
		} catch(IllegalArgumentException e) {
			return new UpdateNoticePrompt(e.getMessage());
		}
		
		return new UpdateNoticePrompt(ChatColor.GREEN + "Command updated.");
	}

	@Override
	public String getPromptText(ConversationContext context) {
		return ChatColor.DARK_AQUA + "What command would you like to be run when a queue ends? (Type CANCEL to exit.)";
	}
	
}
