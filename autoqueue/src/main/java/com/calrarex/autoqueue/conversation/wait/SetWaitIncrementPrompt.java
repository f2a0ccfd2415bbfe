/*
 * Sets the seconds a waiting sign adds to its countdown: a checked number is written onto the
 * session's sign, which goes back into its queue's list before saving.
 */
package com.calrarex.autoqueue.conversation.wait;

import com.calrarex.autoqueue.conversation.UpdateNoticePrompt;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;
import com.calrarex.autoqueue.data.WaitingSign;

import org.bukkit.ChatColor;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.NumericPrompt;
import org.bukkit.conversations.Prompt;

public class SetWaitIncrementPrompt extends NumericPrompt {

	@Override
	public String getPromptText(ConversationContext context) {
		return ChatColor.DARK_AQUA + "How many seconds should be added to this countdown? (Type CANCEL to exit.)";
	}

	@Override
	protected boolean isNumberValid(ConversationContext context, Number input) {
		// Accepts 0 through 3600 inclusive after truncating to int, so 3600 passes and 3601 fails.
		if(input.intValue() >= 0 && input.intValue() <= 3600) {
			return true;
		}
		
		return false;
	}

	@Override
	protected Prompt acceptValidatedInput(ConversationContext context, Number n) {
		LineQueue parentQueue = (LineQueue) context.getSessionData("queue");
		WaitingSign sign = (WaitingSign) context.getSessionData("sign");
		// The sign must already be in the queue's waiting-sign list as matched by its equals; an
		// index of -1 would make the set call below throw.
		int signIndex = parentQueue.getWaitingSigns().indexOf(sign);
		
		sign.setIncrement(n.intValue());
		parentQueue.getWaitingSigns().set(signIndex, sign);
		
		QueueManager.save();
		
		return new UpdateNoticePrompt(ChatColor.GREEN + "Increment updated.");
	}
	
	@Override
	protected String getFailedValidationText(ConversationContext context, Number n) {
		return ChatColor.RED + "Your number must be at least 0 and less than 3600.";
	}

}
