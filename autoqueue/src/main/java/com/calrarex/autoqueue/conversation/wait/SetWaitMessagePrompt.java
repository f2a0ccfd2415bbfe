/*
 * Sets the message a waiting sign shows when clicked, using the same "queue" and "sign" session
 * values as the increment prompt and saving before the notice.
 */
package com.calrarex.autoqueue.conversation.wait;

import com.calrarex.autoqueue.conversation.UpdateNoticePrompt;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;
import com.calrarex.autoqueue.data.WaitingSign;

import org.bukkit.ChatColor;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.Prompt;
import org.bukkit.conversations.StringPrompt;

public class SetWaitMessagePrompt extends StringPrompt {
	
	@Override
	public Prompt acceptInput(ConversationContext context, String input) {
		LineQueue parentQueue = (LineQueue) context.getSessionData("queue");
		WaitingSign sign = (WaitingSign) context.getSessionData("sign");
		int signIndex = parentQueue.getWaitingSigns().indexOf(sign);
		
		sign.setMessage(input);
		// Writes the changed sign back at the index found above; the reply is stored as typed,
		// with no check.
		parentQueue.getWaitingSigns().set(signIndex, sign);
		
		QueueManager.save();
		
		return new UpdateNoticePrompt(ChatColor.GREEN + "Message updated.");
	}

	@Override
	public String getPromptText(ConversationContext context) {
		return ChatColor.DARK_AQUA + "What message should be shown when a player clicks this sign? (Type CANCEL to exit.)";
	}
	
}
