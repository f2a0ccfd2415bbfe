// Stand-in for the Minecraft server's API: the one world, whose blocks are kept in world/blocks.yml between starts.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    World(String name) { this.name = name; }

    public String getName() { return name; }

    /** Made from the name, so it is the same at every start. */
    public UUID getUID() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }

    public List<Player> getPlayers() { return new ArrayList<>(Bukkit.getServer().getOnlinePlayers()); }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z, Material.AIR));
    }

    void load(File file) {
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(file);
        for (String key : saved.getKeys(false)) {
            MemorySection values = saved.getConfigurationSection(key);
            String[] xyz = key.split(",");
            Block block = new Block(this, Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]),
                    Material.valueOf(values.getString("type")));
            blocks.put(key, block);
            block.setData(((Number) values.get("data")).byteValue());
            block.setLines(((List<?>) values.get("lines")).toArray(new String[0]));
        }
    }

    void save(File file) throws IOException {
        YamlConfiguration saved = new YamlConfiguration();
        for (Map.Entry<String, Block> entry : blocks.entrySet()) {
            Block block = entry.getValue();
            if (block.getType() != Material.AIR) {
                Map<String, Object> values = new LinkedHashMap<>();
                values.put("type", block.getType().name());
                values.put("data", block.getData());
                values.put("lines", List.of(block.getLines()));
                saved.set(entry.getKey(), values);
            }
        }
        saved.save(file);
    }
}
