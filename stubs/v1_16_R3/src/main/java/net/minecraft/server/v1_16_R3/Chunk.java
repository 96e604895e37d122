// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

/** A chunk of a server world; its blocks and biomes are the world's. */
public class Chunk {
    public final World world;
    public final int x, z;
    /** Changed since it was last saved. */
    public boolean unsaved;
    private final BiomeStorage biomes = new BiomeStorage(this);

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public IBlockData getType(BlockPosition pos) {
        return world.getType(pos);
    }

    /** The y of the highest block of the column x, z (within the chunk) by the heightmap. */
    public int getHighestBlock(HeightMap.Type type, int x, int z) {
        return world.world.getHighestBlockYAt((this.x << 4) + (x & 15), (this.z << 4) + (z & 15), org.bukkit.HeightMap.valueOf(type.name()));
    }

    public BiomeStorage getBiomeIndex() {
        return biomes;
    }

    public void markDirty() {
        unsaved = true;
    }

    public org.bukkit.Chunk getBukkitChunk() {
        return world.world.getChunkAt(x, z);
    }
}
