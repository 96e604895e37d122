// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.craftbukkit.v1_19_R1.CraftChunk;

/** A chunk of a server world; its blocks and biomes are the world's. */
public class Chunk {
    private final WorldServer level;
    private final CraftChunk bukkitChunk;
    /** Changed since it was last saved. */
    public boolean unsaved;

    public Chunk(WorldServer level, CraftChunk bukkitChunk) {
        this.level = level;
        this.bukkitChunk = bukkitChunk;
    }

    /** Its world. */
    public WorldServer D() {
        return level;
    }

    public CraftChunk getBukkitChunk() {
        return bukkitChunk;
    }

    /** Sets the biome of the 4x4x4 cell at the given cell coordinates (block coordinates shifted right by 2). */
    public void setBiome(int cellX, int cellY, int cellZ, Holder<BiomeBase> biome) {
        for (int x = cellX << 2; x < (cellX << 2) + 4; x++)
            for (int y = cellY << 2; y < (cellY << 2) + 4; y++)
                for (int z = cellZ << 2; z < (cellZ << 2) + 4; z++)
                    level.world.setBiomeKey(x, y, z, biome.a().key());
    }

    /** Marks it changed or not. */
    public void a(boolean unsaved) {
        this.unsaved = unsaved;
    }
}
