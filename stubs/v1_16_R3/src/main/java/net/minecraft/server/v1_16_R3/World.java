// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import com.destroystokyo.paper.PaperWorldConfig;

import org.bukkit.craftbukkit.v1_16_R3.CraftChunk;
import org.bukkit.util.Vector;

import standin.StandInWorld;

/** A server world over the stand-in world's stored blocks. */
public class World {
    public final StandInWorld world;
    /** Paper's config of this world. */
    public PaperWorldConfig paperConfig = new PaperWorldConfig();
    private final ChunkProviderServer chunkProvider = new ChunkProviderServer(this);

    public World(StandInWorld world) {
        this.world = world;
    }

    public IBlockData getType(BlockPosition pos) {
        return new IBlockData(world.getBlockData(pos.getX(), pos.getY(), pos.getZ()));
    }

    /** Every chunk of the stand-in is loaded. */
    public boolean areChunksLoadedBetween(BlockPosition from, BlockPosition to) {
        return true;
    }

    /** It rains on a position under the open sky while the world has a storm. */
    public boolean isRainingAt(BlockPosition pos) {
        return world.hasStorm() && world.getHighestBlockYAt(pos.getX(), pos.getZ(), org.bukkit.HeightMap.MOTION_BLOCKING) < pos.getY();
    }

    public ChunkProviderServer getChunkProvider() {
        return chunkProvider;
    }

    public Chunk getChunkAt(int chunkX, int chunkZ) {
        return ((CraftChunk) world.getChunkAt(chunkX, chunkZ)).getHandle();
    }

    /** Traces the ray through the stored blocks. */
    public MovingObjectPositionBlock rayTrace(RayTrace ray) {
        StandInWorld.RayHit hit = world.rayTrace(new Vector(ray.from().x, ray.from().y, ray.from().z), new Vector(ray.to().x, ray.to().y, ray.to().z), ray.block() == RayTrace.BlockCollisionOption.COLLIDER);
        if (hit == null)
            return new MovingObjectPositionBlock(ray.to());
        return new MovingObjectPositionBlock(new Vec3D(hit.point().getX(), hit.point().getY(), hit.point().getZ()), null, new BlockPosition(hit.x(), hit.y(), hit.z()), false);
    }
}
