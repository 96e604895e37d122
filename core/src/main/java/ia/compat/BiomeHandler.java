/*
 * Declares the biome back end: reading a block's biome, writing a biome named by namespace and key
 * at one or many blocks or locations, and resending chunks so players see the change. T is the
 * chunk type one sendChunkUpdate overload accepts, so each server version can take its own chunk
 * class.
 */
package ia.compat;

import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface BiomeHandler<T> {
    @Deprecated
    void setBiomeColor(String namespaceName, String biomeName, Color color);
    Object resolveBiome(String namespace, String key);
    Object getBiome2(Block block);
    /**
     * Returns null unless an implementation overrides it.
     */
    default String getBiomeKey(Block block){
        return null;
    }
    void setBiome2(Block block, String namespaceName, String biomeName);
    void setBlockBiomes(List<Block> blocks, String namespaceName, String biomeName);
    void setLocationBiomes(List<Location> locations, String namespaceName, String biomeName);
    void setLocationBiome(Location location, String namespaceName, String biomeName);
    void setBiomeAt(Location location, String namespaceName, String biomeName, boolean sendUpdate);
    void refreshChunk(Location location);
    void sendChunkUpdate(Chunk chunk, Location location);
    void sendChunkUpdate(T chunk, Location location);
    void sendChunkTo(Chunk chunk, Player player);
    default void sendChunkAt(World world, int x, int z, Player player){
        // Shifting right by 4 turns block coordinates into chunk coordinates and floors negatives:
        // x = 35 gives chunk 2, x = -1 gives chunk -1.
        sendChunkTo(world.getChunkAt(x >> 4, z >> 4), player);
    }
}
