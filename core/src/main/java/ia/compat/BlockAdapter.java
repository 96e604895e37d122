package ia.compat;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * Queries on the server's own blocks and materials, per server version; built with the RegistryHolder it reads.
 */
public interface BlockAdapter {
    Class getNmsClass();

    boolean isBlockOfMaterial(Block block, MaterialKey materialKey);

    boolean isRaining(Block block);

    boolean hasTileEntity(Material material);

    boolean isTileEntityBlock(Block block);

    boolean isReplaceable2(Block block);

    boolean isLiquid2(Block block);

    boolean isAirBelow(Block block);

    int getHighestBlockY(Chunk chunk, int x, int z, HeightMap heightMap);

    void setRegistry(RegistryHolder holder);

    int getItemId(Material material);

    boolean isVegetation(Material material);
}
