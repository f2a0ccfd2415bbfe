// Stand-in for the Minecraft server's API: a prompt that waits for a number. A whole number arrives as an Integer,
// any other as a Double; text that is no number, or a number that fails isNumberValid, asks again.
package org.bukkit.conversations;

public abstract class NumericPrompt implements Prompt {

    @Override
    public boolean blocksForInput(ConversationContext context) { return true; }

    @Override
    public Prompt acceptInput(ConversationContext context, String input) {
        Number number;
        try {
            number = Integer.valueOf(input.trim());
        } catch (NumberFormatException notWhole) {
            try {
                number = Double.valueOf(input.trim());
            } catch (NumberFormatException notNumber) {
                context.getForWhom().sendMessage("That is not a number.");
                return this;
            }
        }
        if (!isNumberValid(context, number)) {
            context.getForWhom().sendMessage(getFailedValidationText(context, number));
            return this;
        }
        return acceptValidatedInput(context, number);
    }

    protected boolean isNumberValid(ConversationContext context, Number input) { return true; }

    protected abstract Prompt acceptValidatedInput(ConversationContext context, Number input);

    protected String getFailedValidationText(ConversationContext context, Number invalidInput) { return "That number is not allowed."; }
}
