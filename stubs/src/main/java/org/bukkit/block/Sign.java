// Stand-in for the Minecraft server's API: the snapshot of a sign block with its four lines.
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        this.lines = block.getLines();
    }

    public String getLine(int index) { return lines[index]; }

    public void setLine(int index, String line) { lines[index] = line; }

    @Override
    public boolean update() {
        super.update();
        getBlock().setLines(lines);
        return true;
    }
}
