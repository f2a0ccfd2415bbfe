// Stand-in for the Minecraft server's API: a snapshot of a block; two snapshots of one block are equal.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class BlockState {
    private final Block block;
    private final Material type;
    private final byte data;

    BlockState(Block block) {
        this.block = block;
        this.type = block.getType();
        this.data = block.getData();
    }

    public Block getBlock() { return block; }

    public World getWorld() { return block.getWorld(); }

    public Location getLocation() { return block.getLocation(); }

    /** Writes the snapshot back to its block. */
    public boolean update() {
        block.setType(type);
        block.setData(data);
        return true;
    }

    @Override
    public boolean equals(Object o) { return o instanceof BlockState && ((BlockState) o).block == block; }

    @Override
    public int hashCode() { return block.hashCode(); }
}
