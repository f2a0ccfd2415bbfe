/*
 * Handles the /attraction command by argument count: a single word runs list, exit or reload, two
 * or more words run an admin action on a named queue or player, and no arguments shows help. For
 * admin actions, ArgumentUtils finds the action word and extracts the target with getTargetQuery,
 * then hands the target to a static handler class. Handlers report failure by throwing
 * IllegalArgumentException, and its message goes straight back to the sender. QueueManager.save
 * runs at the end of every path except the early permission rejection.
 */
package com.calrarex.autoqueue.cmd;

import com.calrarex.autoqueue.AutoQueue;
import com.calrarex.autoqueue.cmd.handler.LockCommand;
import com.calrarex.autoqueue.cmd.handler.QueueCreateCommand;
import com.calrarex.autoqueue.cmd.handler.QueueEditCommand;
import com.calrarex.autoqueue.cmd.handler.QueueEndCommand;
import com.calrarex.autoqueue.cmd.handler.QueueKickCommand;
import com.calrarex.autoqueue.cmd.handler.QueueStartCommand;
import com.calrarex.autoqueue.cmd.handler.RemoveCommand;
import com.calrarex.autoqueue.data.ConfiguredLines;
import com.calrarex.autoqueue.data.LineQueue;
import com.calrarex.autoqueue.data.QueueManager;
import com.calrarex.autoqueue.event.PlayerExitQueueEvent;
import com.calrarex.autoqueue.util.ArgumentUtils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SuppressWarnings("WeakerAccess")
public class CommandHandler implements CommandExecutor {


    /**
     * Sent for an unrecognised single word, and to a sender without admin access who gives no
     * arguments.
     */
    private final static String HELP_ONE = ChatColor.RED + "/attraction <exit|list|reload>";
    /**
     * Sent to admins who give no arguments, or two or more arguments that match none of the action
     * words.
     */
    private final static String HELP_MULTI = ChatColor.RED + "/attraction <name|player> <create|edit|kick|start|halt|remove|toggle>";

    private final static String BE_PLAYER = ChatColor.RED + "You must be a player to do this.";
    private final static String PERMISSION = ChatColor.DARK_RED + "You don't have permission to use this command!";

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String name, String[] args) {
        // Operators pass even without the autoqueue.admin permission node.
        boolean hasAuth = sender.hasPermission("autoqueue.admin") || sender.isOp();
        // The exit and edit paths check this flag before casting the sender to Player.
        boolean isPlayer = sender instanceof Player;

        // The word is lowercased first, so "LIST" and "list" both match.
        if (args.length == 1) {
            switch (args[0].toLowerCase()) {
                case "list":
                    sender.sendMessage(ChatColor.GREEN + "Current attractions: " + ChatColor.AQUA + QueueManager.getQueueNames());
                    break;
                case "exit":
                    if (isPlayer) {
                        Player player = (Player) sender;
                        // This membership check comes first, so getParentQueue and getLineMember
                        // are only called for a player who is in a queue.
                        if (ArgumentUtils.isLineMember(player)) {
                            LineQueue parentQueue = ArgumentUtils.getParentQueue(player);
                            // The event fires before the removal on the next line, so listeners
                            // run while the member is still in the queue's member list.
                            Bukkit.getPluginManager().callEvent(new PlayerExitQueueEvent(parentQueue.getName(), ArgumentUtils.getLineMember(player)));
                            // Drops the player's member entry from whichever queue holds them.
                            parentQueue.getMembers().remove(ArgumentUtils.getLineMember(player));
                            sender.sendMessage(ChatColor.GREEN + "You left the queue for " + ChatColor.GOLD + parentQueue.getName() + ChatColor.GREEN + ".");
                        } else sender.sendMessage(ChatColor.RED + "You are not currently part of a queue.");
                    } else sender.sendMessage(BE_PLAYER);
                    break;
                case "reload":
                    if (hasAuth) {
                        // The config file is re-read before ConfiguredLines.init, so init builds
                        // from the fresh values rather than the cached ones.
                        AutoQueue.plugin.reloadConfig();
                        ConfiguredLines.init(AutoQueue.plugin.getConfig());
                        sender.sendMessage(ChatColor.GREEN + "Configuration reloaded.");
                    } else sender.sendMessage(PERMISSION);
                    break;
                default:
                    sender.sendMessage(HELP_ONE);
                    break;
            }
        } else if (args.length >= 2) {
            // Checked before any argument parsing, so non-admins never reach the handlers.
            if (!hasAuth) {
                sender.sendMessage(PERMISSION);
                // Returning true suppresses Bukkit's usage text; this early return also skips the
                // save at the end.
                return true;
            }
            // Each action branch reassigns this before use; the empty value is never passed to a
            // handler.
            String targetQuery = "";
            // Every handler call sits inside this try, so one catch turns any handler failure into
            // a chat reply.
            try {
                // Actions are tested in this order and only the first match runs.
                if (ArgumentUtils.containsArgument(args, "create")) {
                    targetQuery = ArgumentUtils.getTargetQuery(args, "create");
                    // A null or blank name is rejected rather than creating a queue with no usable
                    // name.
                    if (targetQuery != null &&
                            !targetQuery.trim().equals("")) {
                        QueueCreateCommand.execute(targetQuery);
                        sender.sendMessage(ChatColor.GREEN + "Queue created.");
                    } else sender.sendMessage(ChatColor.RED + "/attraction <name> create");
                } else if (ArgumentUtils.containsArgument(args, "edit")) {
                    // Edit requires a player because QueueEditCommand is given the sender cast to
                    // Player.
                    if (isPlayer) {
                        targetQuery = ArgumentUtils.getTargetQuery(args, "edit");
                        if (targetQuery != null &&
                                !targetQuery.trim().equals("")) QueueEditCommand.execute((Player) sender, targetQuery);
                        else sender.sendMessage(ChatColor.RED + "/attraction <name> edit");
                    } else sender.sendMessage(BE_PLAYER);
                } else if (ArgumentUtils.containsArgument(args, "kick")) {
                    targetQuery = ArgumentUtils.getTargetQuery(args, "kick");
                    // No blank check here; an unknown or offline player comes back as an
                    // IllegalArgumentException caught below.
                    QueueKickCommand.execute(sender, targetQuery);
                } else if (ArgumentUtils.containsArgument(args, "start")) {
                    targetQuery = ArgumentUtils.getTargetQuery(args, "start");
                    // The success message on the next line is sent only when execute returns
                    // without throwing; a throw skips straight to the catch.
                    QueueStartCommand.execute(targetQuery);
                    sender.sendMessage(ChatColor.GREEN + "Queue started.");
                } else if (ArgumentUtils.containsArgument(args, "halt")) {
                    targetQuery = ArgumentUtils.getTargetQuery(args, "halt");
                    QueueEndCommand.execute(targetQuery);
                    sender.sendMessage(ChatColor.BLUE + "Queue halted.");
                } else if (ArgumentUtils.containsArgument(args, "toggle")) {
                    targetQuery = ArgumentUtils.getTargetQuery(args, "toggle");
                    // LockCommand returns the new state word that completes this sentence.
                    sender.sendMessage(ChatColor.DARK_AQUA + "This queue has been " + LockCommand.execute(targetQuery));
                } else if (ArgumentUtils.containsArgument(args, "remove")) {
                    targetQuery = ArgumentUtils.getTargetQuery(args, "remove");
                    RemoveCommand.execute(targetQuery);
                    sender.sendMessage(ChatColor.DARK_AQUA + "Queue removed.");
                } else sender.sendMessage(HELP_MULTI);
            } catch (IllegalArgumentException e) {
                // The exception text is sent unchanged, so a handler must supply complete
                // user-facing wording, colour included.
                sender.sendMessage(e.getMessage());
            }
        } else {
            // No arguments: show the help that matches the sender's access level.
            if (hasAuth) sender.sendMessage(HELP_MULTI);
            else sender.sendMessage(HELP_ONE);
        }

        // Runs after every command, including help and failed ones.
        QueueManager.save();
        // Returning true on every path means Bukkit never prints the plugin's own usage text for
        // this command.
        return true;
    }
}
