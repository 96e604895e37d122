// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.level.World;
import net.minecraft.world.level.biome.BiomeBase;

/** A chunk of a server world; its blocks and biomes are the world's. */
public class Chunk {
    public final WorldServer world;
    public final int x;
    public final int z;
    public boolean unsaved;

    public Chunk(WorldServer world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    /** Its world. */
    public World D() {
        return world;
    }

    /** Sets the biome of the 4x4x4 cell; a null biome is stored as none. */
    public void setBiome(int cellX, int cellY, int cellZ, Holder<BiomeBase> biome) {
        for (int dx = 0; dx < 4; dx++)
            for (int dy = 0; dy < 4; dy++)
                for (int dz = 0; dz < 4; dz++)
                    world.world.setBiomeKey((cellX << 2) + dx, (cellY << 2) + dy, (cellZ << 2) + dz, biome == null ? null : biome.a().key());
    }

    /** Marks it as changed since it was saved, or not. */
    public void a(boolean unsaved) {
        this.unsaved = unsaved;
    }

    public org.bukkit.Chunk getBukkitChunk() {
        return world.world.getChunkAt(x, z);
    }
}
