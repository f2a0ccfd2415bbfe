/*
 * Asks for a queue's size: Bukkit's NumericPrompt parses the reply, the number is checked here,
 * and only valid numbers go on to SizeSetCommand before the conversation ends on a notice.
 */
package com.calrarex.autoqueue.conversation.queue;

import com.calrarex.autoqueue.cmd.handler.SizeSetCommand;
import com.calrarex.autoqueue.conversation.UpdateNoticePrompt;

import org.bukkit.ChatColor;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.NumericPrompt;
import org.bukkit.conversations.Prompt;

public class SetSizePrompt extends NumericPrompt {

	@Override
	public String getPromptText(ConversationContext context) {
		return ChatColor.DARK_AQUA + "How many people can join this queue? (Type CANCEL to exit.)";
	}

	@Override
	protected boolean isNumberValid(ConversationContext context, Number input) {
		// The range is inclusive and applies to the truncated int value, so 0 and 1000 fail, 1 and
		// 999 pass, and 2.7 counts as 2.
		if(input.intValue() >= 1 && input.intValue() <= 999) {
			return true;
		}
		
		return false;
	}
	
	@Override
	protected Prompt acceptValidatedInput(ConversationContext context, Number n) {
		try {
			SizeSetCommand.execute((String)context.getSessionData("queue"), n);
		} catch(IllegalArgumentException e) {
			return new UpdateNoticePrompt(e.getMessage());
		}
		
		return new UpdateNoticePrompt(ChatColor.GREEN + "Size updated.");
	}
	
	@Override
	protected String getFailedValidationText(ConversationContext context, Number n) {
		// Shown when isNumberValid rejects a number, after which the prompt asks again.
		return ChatColor.RED + "The size must be at least 1 and at most 999.";
	}

}
