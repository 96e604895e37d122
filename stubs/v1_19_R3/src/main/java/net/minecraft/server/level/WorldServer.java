// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.World;
import net.minecraft.world.level.chunk.Chunk;

import org.bukkit.block.BlockState;

import standin.StandInBlockData;
import standin.StandInBlockState;
import standin.StandInWorld;

public class WorldServer extends World {
    public boolean captureTreeGeneration;
    public boolean captureBlockStates;
    public final Map<BlockPosition, BlockState> capturedBlockStates = new LinkedHashMap<>();
    private final ChunkProviderServer chunkSource = new ChunkProviderServer();

    public WorldServer(StandInWorld world) {
        super(world);
    }

    public WorldServer getMinecraftWorld() {
        return this;
    }

    public ChunkProviderServer k() {
        return chunkSource;
    }

    @Override
    public ChunkProviderServer I() {
        return chunkSource;
    }

    public Chunk d(int chunkX, int chunkZ) {
        return new Chunk(this, chunkX, chunkZ);
    }

    /** Sets a block, or only records it while block states are captured. */
    public void setBlock(int x, int y, int z, StandInBlockData data) {
        // Here captureBlockStates records the new block without placing it, and
        // captureTreeGeneration is ignored; CraftBukkit skips placing only under
        // captureTreeGeneration, and otherwise saves the old state and places.
        if (captureBlockStates)
            capturedBlockStates.put(new BlockPosition(x, y, z), new StandInBlockState(world.getBlockAt(x, y, z), data));
        else
            world.setBlockData(x, y, z, data);
    }
}
