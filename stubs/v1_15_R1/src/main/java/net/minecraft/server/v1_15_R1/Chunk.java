// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

/** A chunk of a server world; its blocks and biomes are the world's. */
public class Chunk {
    public final World world;
    public final int x;
    public final int z;
    public boolean dirty;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public IBlockData getType(BlockPosition pos) {
        return world.getType(pos);
    }

    /** Sets the block state at the position and gives the one it replaced. */
    public IBlockData setType(BlockPosition pos, IBlockData state, boolean moved) {
        IBlockData old = getType(pos);
        world.world.setBlockData(pos.getX(), pos.getY(), pos.getZ(), state.data());
        return old;
    }

    public BiomeStorage getBiomeIndex() {
        return new BiomeStorage(world.world);
    }

    /** Marks it changed, to be saved. */
    public void markDirty() {
        dirty = true;
    }

    public org.bukkit.Chunk getBukkitChunk() {
        return world.world.getChunkAt(x, z);
    }
}
