// Stand-in for the Minecraft server's API: a point in a world.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int getBlockZ() { return (int) Math.floor(z); }

    public Block getBlock() { return world.getBlockAt(this); }

    public double distanceSquared(Location other) {
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    public Map<String, Object> serialize() {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("world", world.getName());
        result.put("x", x);
        result.put("y", y);
        result.put("z", z);
        return result;
    }

    public static Location deserialize(Map<String, Object> map) {
        return new Location(Bukkit.getWorld(map.get("world").toString()), ((Number) map.get("x")).doubleValue(),
                ((Number) map.get("y")).doubleValue(), ((Number) map.get("z")).doubleValue());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location)) return false;
        Location other = (Location) o;
        return world == other.world && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() { return Objects.hash(world, x, y, z); }
}
