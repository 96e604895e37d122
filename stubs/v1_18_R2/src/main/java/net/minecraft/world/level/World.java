// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.level.chunk.IChunkProvider;
import net.minecraft.world.level.lighting.LightEngine;
import net.minecraft.world.phys.MovingObjectPosition;
import net.minecraft.world.phys.MovingObjectPositionBlock;
import net.minecraft.world.phys.Vec3D;

import org.bukkit.util.Vector;

import standin.StandInWorld;

/** A server world over the stand-in world's stored blocks and biomes. */
public abstract class World {
    public final StandInWorld world;

    protected World(StandInWorld world) {
        this.world = world;
    }

    /** The block state at the position. */
    public IBlockData a_(BlockPosition pos) {
        return new IBlockData(world.getBlockData(pos.u(), pos.v(), pos.w()));
    }

    /** Whether the chunks between the two positions are loaded: every chunk of the stand-in is. */
    public boolean a(BlockPosition from, BlockPosition to) {
        return true;
    }

    /** Its chunk source. */
    public abstract IChunkProvider K();

    /** Its light engine, the chunk source's. */
    public LightEngine l_() {
        return K().n();
    }

    /** The biome of the 4x4x4 cell, from the registry, or null when none is stored. */
    public Holder<BiomeBase> getNoiseBiome(int x, int y, int z) {
        String key = world.getBiomeKey(x << 2, y << 2, z << 2);
        if (key == null)
            return null;
        IRegistry<BiomeBase> biomes = MinecraftServer.getServer().Q.c(IRegistry.aP).get();
        return biomes.c(ResourceKey.a(IRegistry.aP, new MinecraftKey(key)));
    }

    /** Traces the ray through the stored blocks. */
    public MovingObjectPositionBlock a(RayTrace ray) {
        StandInWorld.RayHit hit = world.rayTrace(new Vector(ray.from().b, ray.from().c, ray.from().d), new Vector(ray.to().b, ray.to().c, ray.to().d), ray.block() == RayTrace.BlockCollisionOption.a);
        if (hit == null)
            return new MovingObjectPositionBlock(MovingObjectPosition.EnumMovingObjectType.a, ray.to());
        return new MovingObjectPositionBlock(MovingObjectPosition.EnumMovingObjectType.b, new Vec3D(hit.point().getX(), hit.point().getY(), hit.point().getZ()));
    }
}
