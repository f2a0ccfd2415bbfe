/*
 * Reads a countdown length in a Bukkit conversation and checks that it falls within range. It then
 * passes the value to the countdown handler for the queue whose name is stored in the session
 * data. The next prompt shows either the handler's error message or a success notice.
 */
package com.calrarex.autoqueue.conversation.queue;

import com.calrarex.autoqueue.cmd.handler.CountdownSetCommand;
import com.calrarex.autoqueue.conversation.UpdateNoticePrompt;

import org.bukkit.ChatColor;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.NumericPrompt;
import org.bukkit.conversations.Prompt;

public class SetCountdownPrompt extends NumericPrompt {

	@Override
	public String getPromptText(ConversationContext context) {
		return ChatColor.DARK_AQUA + "How long should a player wait before entering? (Type CANCEL to exit.)";
	}

	@Override
	protected boolean isNumberValid(ConversationContext context, Number input) {
		// Both bounds are inclusive, so 0 and 3600 pass, while -1 or 3601 shows the failure text
		// and asks again.
		if(input.intValue() >= 0 && input.intValue() <= 3600) {
			return true;
		}
		
		return false;
	}
	
	@Override
	protected Prompt acceptValidatedInput(ConversationContext context, Number n) {
		try {
			// The handler receives the number as text and may still reject it. Its message then
			// replaces the success notice.
			CountdownSetCommand.execute((String)context.getSessionData("queue"), n.toString());
		} catch(IllegalArgumentException e) {
			return new UpdateNoticePrompt(e.getMessage());
		}
		
		return new UpdateNoticePrompt(ChatColor.GREEN + "Countdown updated.");
	}
	
	@Override
	protected String getFailedValidationText(ConversationContext context, Number n) {
		return ChatColor.RED + "Your number must be at least 0 and less than 3600.";
	}

}
