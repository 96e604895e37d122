// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R3;

import java.util.Map;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.bukkit.TreeType;
import org.bukkit.util.Vector;

import standin.StandInBlockData;
import standin.StandInServer;
import standin.StandInWorld;

public class CraftWorld extends StandInWorld {
    private final WorldServer handle = new WorldServer(this);

    public CraftWorld(StandInServer server, String name) {
        super(server, name);
        minHeight = -64;
        maxHeight = 320;
    }

    public WorldServer getHandle() {
        return handle;
    }

    /** Sets the biome of the 4x4x4 cell that holds the block. */
    public void setBiome(int x, int y, int z, Holder<BiomeBase> biome) {
        String key = MinecraftServer.getServer().aX().d(Registries.an).b(biome.a()).toString();
        for (int dx = 0; dx < 4; dx++)
            for (int dy = 0; dy < 4; dy++)
                for (int dz = 0; dz < 4; dz++)
                    setBiomeKey((x & ~3) + dx, (y & ~3) + dy, (z & ~3) + dz, key);
    }

    /** Places a small tree at the position through the server world, which captures the blocks when asked to. */
    public boolean generateTree(WorldServer access, ChunkGenerator generator, BlockPosition pos, RandomSource random, TreeType type) {
        for (Map.Entry<Vector, StandInBlockData> block : treeAt(pos.u(), pos.v(), pos.w()).entrySet())
            access.setBlock(block.getKey().getBlockX(), block.getKey().getBlockY(), block.getKey().getBlockZ(), block.getValue());
        return true;
    }
}
