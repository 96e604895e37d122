package ia.compat;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;

/**
 * Receives each block of a grown tree; the caller decides how it is placed.
 */
public interface BlockDataSetter {
    void setBlockData(Block block, BlockData data);
}
