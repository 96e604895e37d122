// Stand-in server core (the Minecraft server is a host program, not served): a block's state captured at one moment.
package standin;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;

public class StandInBlockState implements BlockState {
    private final Block block;
    private final BlockData data;

    public StandInBlockState(Block block, BlockData data) {
        this.block = block;
        this.data = data;
    }

    @Override
    public Block getBlock() {
        return block;
    }

    @Override
    public BlockData getBlockData() {
        return data;
    }
}
