/*
 * Final step of each settings conversation: it shows one aqua notice, then ends the conversation
 * without waiting for input.
 */
package com.calrarex.autoqueue.conversation;

import com.calrarex.autoqueue.data.QueueManager;

import org.bukkit.ChatColor;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.MessagePrompt;
import org.bukkit.conversations.Prompt;

public class UpdateNoticePrompt extends MessagePrompt {
	private String message;
	
	public UpdateNoticePrompt(String message) {
		this.message = message;
	}
	
	@Override
	public String getPromptText(ConversationContext context) {
		// Saving here means every path that reaches this notice, success or error, persists the
		// queue data.
		QueueManager.save();
		
		return ChatColor.AQUA + this.message;
	}

	@Override
	protected Prompt getNextPrompt(ConversationContext context) {
		return Prompt.END_OF_CONVERSATION;
	}

}
