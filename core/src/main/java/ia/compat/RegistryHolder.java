package ia.compat;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;

public class RegistryHolder {
    /**
     * The height the world's heightmap holds for the block column x, z of the chunk: the first free y above its
     * highest block.
     */
    public static int getHeight(Chunk chunk, int x, int z, HeightMap type) {
        return chunk.getWorld().getHighestBlockYAt(x, z, type) + 1;
    }
}
