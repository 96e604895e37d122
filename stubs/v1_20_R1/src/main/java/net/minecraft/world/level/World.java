// Stand-in for the 1.20.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.level.chunk.IChunkProvider;
import net.minecraft.world.phys.MovingObjectPosition;
import net.minecraft.world.phys.MovingObjectPositionBlock;
import net.minecraft.world.phys.Vec3D;

import org.bukkit.util.Vector;

import standin.StandInWorld;

/** A server world over the stand-in world's stored blocks. */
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
    public abstract IChunkProvider J();

    /** Traces the ray through the stored blocks. */
    public MovingObjectPositionBlock a(RayTrace ray) {
        StandInWorld.RayHit hit = world.rayTrace(new Vector(ray.from().c, ray.from().d, ray.from().e), new Vector(ray.to().c, ray.to().d, ray.to().e), ray.block() == RayTrace.BlockCollisionOption.a);
        if (hit == null)
            return new MovingObjectPositionBlock(MovingObjectPosition.EnumMovingObjectType.a, ray.to());
        return new MovingObjectPositionBlock(MovingObjectPosition.EnumMovingObjectType.b, new Vec3D(hit.point().getX(), hit.point().getY(), hit.point().getZ()));
    }
}
