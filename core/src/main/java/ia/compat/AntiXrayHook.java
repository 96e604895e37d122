/*
 * Per-version hook that reports whether anti-xray is on for a world and gathers blocks or
 * locations from chunks.
 */
package ia.compat;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

public interface AntiXrayHook
{
    boolean isAntiXrayEnabled(World world);

    /**
     * Implementations that don't override this return a new empty list.
     */
    default List<Block> getBlocksInRange(Chunk chunk, int y1, int y2) { return new ArrayList<>(); }

    List<Block> getBlocksInChunk(Chunk chunk);

    List<Location> getExposedLocations(Chunk chunk);

    List<Location> getLocationsAround(Location location);
}
