/*
 * Checks which block states lie inside an entity's collision box, grown or trimmed by 0.001,
 * against a given set, and runs a ray trace between two Bukkit locations. checkExpandedBox and
 * checkShrunkBox unwrap the Bukkit entity, derive two corner positions from its box fields and
 * pass them to checkBlocksBetween. checkBlocksBetween visits every cell between the corners; rayTrace2 stands
 * apart and returns a Bukkit Vector or null.
 */
package ia.compat;

import java.util.HashSet;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.WorldServer;
import net.minecraft.util.MathHelper;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.RayTrace;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.phys.AxisAlignedBB;
import net.minecraft.world.phys.MovingObjectPosition;
import net.minecraft.world.phys.MovingObjectPositionBlock;
import net.minecraft.world.phys.Vec3D;

import org.bukkit.Location;
import org.bukkit.util.Vector;

/**
 * Tags the class with BlockScanner and Version.v1_20_R2; its casts name v1_20_R2 CraftBukkit
 * classes, so a server without that package cannot run it.
 */
@VersionedImplementation(type = BlockScanner.class, version = Version.v1_20_R2)
public class BlockSearchR2 implements BlockScanner<BlockPosition, net.minecraft.world.entity.Entity> {
    /**
     * Visits each cell from lower to upper, both ends included on every axis, in x, then
     * y, then z order, and stops with MATCHED_BLOCK at the first state whose b() value is in
     * targetBlocks. A corner pair where lower is larger on any axis runs no loop and yields
     * NOTHING; an empty targetBlocks never matches.
     */
    @Override
    public BlockScanResult checkBlocksBetween(
            net.minecraft.world.entity.Entity entity,
            BlockPosition lower, BlockPosition upper,
            HashSet targetBlocks)
    {
        // Cleared by the first state with i() false; after a scan without a match it picks NOTHING
        // over ANOTHER_BLOCK.
        boolean onlyAir = true;

        // The world comes from the entity through dL(), so every read below uses that entity's
        // world.
        World nmsWorld = entity.dL();
        // A single mutable position is overwritten per cell, avoiding one allocation for each
        // position read.
        BlockPosition.MutableBlockPosition mutable = new BlockPosition.MutableBlockPosition();
        // If this check on the corners fails, no cell is read and the method falls through to
        // NOTHING.
        if(nmsWorld.a(lower, upper)) {
            for(int x = lower.u(); x <= upper.u(); ++x) {
                for(int y = lower.v(); y <= upper.v(); ++y) {
                    for(int z = lower.w(); z <= upper.w(); ++z) {
                        mutable.d(x, y, z);
                        IBlockData blockData = nmsWorld.a_(mutable);
                        // States with i() true are passed over entirely: they neither clear
                        // onlyAir nor take part in the targetBlocks lookup.
                        if(!blockData.i()) {
                            onlyAir = false;
                            // The early return ends the scan at the first hit.
                            if(targetBlocks.contains(blockData.b())) return BlockScanResult.MATCHED_BLOCK;
                        }
                    }
                }
            }
        }
        if(onlyAir) return BlockScanResult.NOTHING;
        // Only reached when at least one state had i() false and none of those had a b() value in
        // targetBlocks.
        return BlockScanResult.ANOTHER_BLOCK;
    }

    /**
     * Lowers box fields a, b, c and raises d, e, f by 0.001 before MathHelper.a; with b = 64.0 and
     * e = 65.8, the calls get 63.999 and 65.801.
     */
    @Override
    public BlockScanResult checkExpandedBox (
            org.bukkit.entity.Entity entity,
            HashSet targetBlocks)
    {
        // Any entity that is not a v1_20_R2 CraftEntity makes this cast throw ClassCastException.
        Entity nmsEntity = ((org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity)entity).getHandle();

        AxisAlignedBB boundingBox = nmsEntity.cG();

        BlockPosition lower = new BlockPosition(
                MathHelper.a(boundingBox.a - 0.001D),
                MathHelper.a(boundingBox.b - 0.001D),
                MathHelper.a(boundingBox.c - 0.001D));
        BlockPosition upper = new BlockPosition(
                MathHelper.a(boundingBox.d + 0.001D),
                MathHelper.a(boundingBox.e + 0.001D),
                MathHelper.a(boundingBox.f + 0.001D));

        return checkBlocksBetween(nmsEntity, lower, upper, targetBlocks);
    }

    /**
     * Opposite nudge to checkExpandedBox: a, b, c go up and d, e, f go down by 0.001, so b = 64.0
     * and e = 65.8 become 64.001 and 65.799.
     */
    @Override
    public BlockScanResult checkShrunkBox (
            org.bukkit.entity.Entity entity,
            HashSet targetBlocks)
    {
        Entity nmsEntity = ((org.bukkit.craftbukkit.v1_20_R2.entity.CraftEntity)entity).getHandle();

        AxisAlignedBB boundingBox = nmsEntity.cG();

        BlockPosition lower = new BlockPosition(
                MathHelper.a(boundingBox.a + 0.001D),
                MathHelper.a(boundingBox.b + 0.001D),
                MathHelper.a(boundingBox.c + 0.001D));
        BlockPosition upper = new BlockPosition(
                MathHelper.a(boundingBox.d - 0.001D),
                MathHelper.a(boundingBox.e - 0.001D),
                MathHelper.a(boundingBox.f - 0.001D));

        return checkBlocksBetween(nmsEntity, lower, upper, targetBlocks);
    }

    /**
     * Uses startLoc's world for the trace, while endLoc only provides coordinates. When
     * colideOnSolid is true, BlockCollisionOption.a is used, otherwise .b; FluidCollisionOption.c
     * is fixed, and no entity is given.
     */
    @Override
    public Vector rayTrace2(
            Location startLoc,
            Location endLoc,
            boolean colideOnSolid)
    {
        WorldServer nmsWorld = ((org.bukkit.craftbukkit.v1_20_R2.CraftWorld) startLoc.getWorld()).getHandle();
        MovingObjectPositionBlock pos = nmsWorld.a(
                new RayTrace(
                        new Vec3D(startLoc.getX(), startLoc.getY(), startLoc.getZ()),
                        new Vec3D(endLoc.getX(), endLoc.getY(), endLoc.getZ()),
                        colideOnSolid ? RayTrace.BlockCollisionOption.a : RayTrace.BlockCollisionOption.b,
                        RayTrace.FluidCollisionOption.c, null));

        // Returns null when the result's c() is EnumMovingObjectType.a, so callers need a null
        // check.
        if (pos.c() == MovingObjectPosition.EnumMovingObjectType.a) {
            return null;
        }
        // Any other result becomes a Vector from the c, d and e fields of its e() value.
        return new org.bukkit.util.Vector(pos.e().c, pos.e().d, pos.e().e);
    }
}
