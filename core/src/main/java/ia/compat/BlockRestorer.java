package ia.compat;

import java.util.LinkedHashSet;

import org.bukkit.block.Block;

/**
 * The blocks whose real state players are to be shown again later; removing one cancels that.
 */
public class BlockRestorer extends LinkedHashSet<Block> {
}
