// Stand-in for the Minecraft server's API: one block of the world, with its type, data value and sign lines.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type;
    private byte data;
    private String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
    }

    public World getWorld() { return world; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Material getType() { return type; }

    public void setType(Material type) {
        if (type != this.type) {
            Bukkit.getServer().print("[" + world.getName() + "] " + x + " " + y + " " + z + " is now " + type);
        }
        this.type = type;
        if (!isSign()) {
            lines = new String[] {"", "", "", ""};
        }
    }

    public byte getData() { return data; }

    public void setData(byte data) { this.data = data; }

    public String[] getLines() { return lines.clone(); }

    public void setLines(String[] lines) { this.lines = lines.clone(); }

    public Block getRelative(BlockFace face) { return getRelative(face.getModX(), face.getModY(), face.getModZ()); }

    public Block getRelative(int dx, int dy, int dz) { return world.getBlockAt(x + dx, y + dy, z + dz); }

    public BlockState getState() { return isSign() ? new Sign(this) : new BlockState(this); }

    public boolean breakNaturally() {
        setType(Material.AIR);
        return true;
    }

    private boolean isSign() { return type == Material.SIGN_POST || type == Material.WALL_SIGN; }
}
