package ia.compat;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;

public class RegistryHolder {
    /** The running server's block materials by key, as the version's BlockAdapter compares them. */
    public final Map<MaterialKey, Object> nmsMaterials = new HashMap<>();

    /**
     * The height the world's heightmap holds for the block column x, z of the chunk: the first free y above its
     * highest block.
     */
    public static int getHeight(Chunk chunk, int x, int z, HeightMap type) {
        return chunk.getWorld().getHighestBlockYAt(x, z, type) + 1;
    }
}
