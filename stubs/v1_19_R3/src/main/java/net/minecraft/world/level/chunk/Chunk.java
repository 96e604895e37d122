// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.level.block.state.IBlockData;

/** A chunk of a server world; its blocks and biomes are the world's. */
public class Chunk implements IChunkAccess {
    public final WorldServer world;
    public final int x;
    public final int z;

    public Chunk(WorldServer world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    /** Its world. */
    public WorldServer D() {
        return world;
    }

    /** The block state at the position. */
    public IBlockData a_(BlockPosition pos) {
        return world.a_(pos);
    }

    /** Sets the block state at the position and gives the one it replaced. */
    public IBlockData setBlockState(BlockPosition pos, IBlockData state, boolean moved, boolean doPlace) {
        IBlockData old = a_(pos);
        world.world.setBlockData(pos.u(), pos.v(), pos.w(), state.data());
        return old;
    }

    /** The index of the 16-block section holding the y. */
    public int e(int y) {
        return (y - world.world.getMinHeight()) >> 4;
    }

    /** The section of the index. */
    public ChunkSection b(int index) {
        return new ChunkSection(this, world.world.getMinHeight() + (index << 4));
    }

    /** Marks it changed; the stand-in's worlds are never saved. */
    public void a(boolean unsaved) {
    }
}
