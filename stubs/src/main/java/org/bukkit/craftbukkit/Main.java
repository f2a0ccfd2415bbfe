// Stand-in for the Minecraft server: its console. Starts the stand-in server in the current folder, then reads one
// line at a time from standard input until "stop" or the end of input; time passes only through "wait".
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Unlike CraftBukkit's launcher, this one ignores its arguments and runs no tick loop of its own,
 * so scheduled tasks run only when the console gets a wait line.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        Server server = new Server(new java.io.File("."), System.out);
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            execute(server, line);
        }
        server.stop();
    }

    /** Runs one console line; an unknown or malformed line is told, not fatal. */
    public static void execute(Server server, String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
                // A player who quits is only dropped from the list, whereas the real server fires
                // a quit event first.
                case "quit" -> server.getOnlinePlayers().remove(player(server, words[1]));
                case "chat" -> chat(player(server, words[1]), line.trim().split(" +", 3)[2]);
                case "console" -> server.dispatchCommand(server.getConsoleSender(), line.trim().split(" +", 2)[1]);
                case "sneak" -> player(server, words[1]).setSneaking(words[2].equals("on"));
                case "move" -> player(server, words[1]).move(new Location(Bukkit.getWorld("world"),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                case "setblock" -> block(words, 1).setType(Material.valueOf(words[4]));
                case "sign" -> sign(player(server, words[1]), block(words, 2), line.trim().split(" +", 6)[5]);
                case "rightclick" -> call(new PlayerInteractEvent(player(server, words[1]), Action.RIGHT_CLICK_BLOCK, block(words, 2)));
                case "leftclick" -> call(new PlayerInteractEvent(player(server, words[1]), Action.LEFT_CLICK_BLOCK, block(words, 2)));
                case "break" -> {
                    BlockBreakEvent event = new BlockBreakEvent(block(words, 2), player(server, words[1]));
                    if (!call(event).isCancelled()) {
                        event.getBlock().breakNaturally();
                    }
                }
                case "click" -> {
                    Player player = player(server, words[1]);
                    if (player.getOpenInventory() == null) {
                        throw new IllegalArgumentException(player.getName() + " has no inventory open");
                    }
                    call(new InventoryClickEvent(player.getOpenInventory(), player, Integer.parseInt(words[2])));
                }
                case "explode" -> explode(block(words, 1), Integer.parseInt(words[4]));
                case "wait" -> {
                    for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
                        server.getScheduler().tick();
                    }
                }
                default -> server.print("Unknown console line: " + line);
            }
        } catch (RuntimeException e) {
            server.print("Cannot run '" + line + "': " + e);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    private static Block block(String[] words, int first) {
        return Bukkit.getWorld("world").getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]),
                Integer.parseInt(words[first + 2]));
    }

    private static <T extends Event> T call(T event) {
        Bukkit.getPluginManager().callEvent(event);
        return event;
    }

    /** Text starting with / is a command; other text goes to the player's conversation, or to everyone as chat. */
    private static void chat(Player player, String text) {
        // No chat or command-preprocess event is fired here, while the real server fires one
        // before it handles a command or a chat line.
        if (text.startsWith("/")) {
            Bukkit.dispatchCommand(player, text.substring(1));
        } else if (player.getConversation() != null) {
            player.getConversation().acceptInput(text);
        } else {
            for (Player listener : Bukkit.getServer().getOnlinePlayers()) {
                if (listener.getConversation() == null || !listener.getConversation().isModal()) {
                    listener.sendMessage("<" + player.getName() + "> " + text);
                }
            }
        }
    }

    /** The player places a sign and writes it; the server writes the event's lines unless the sign is gone. */
    private static void sign(Player player, Block block, String text) {
        block.setType(Material.SIGN_POST);
        String[] lines = Arrays.copyOf(text.split("\\|", 4), 4);
        Arrays.setAll(lines, i -> lines[i] == null ? "" : lines[i]);
        SignChangeEvent event = call(new SignChangeEvent(block, player, lines));
        if (block.getState() instanceof Sign) {
            Sign sign = (Sign) block.getState();
            for (int i = 0; i < 4; i++) {
                sign.setLine(i, event.getLines()[i]);
            }
            sign.update();
        }
    }

    /** Every block within the radius that is not air is in the explosion's list; those left in it break. */
    private static void explode(Block center, int radius) {
        // A real explosion reaches blocks by rays and may spare some, but here every non-air block
        // in the sphere is listed: radius 1 gives the center and its six neighbours, so at most
        // seven blocks.
        List<Block> blocks = new ArrayList<>();
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    Block block = center.getRelative(x, y, z);
                    if (x * x + y * y + z * z <= radius * radius && block.getType() != Material.AIR) {
                        blocks.add(block);
                    }
                }
            }
        }
        call(new EntityExplodeEvent(blocks)).blockList().forEach(Block::breakNaturally);
    }
}
