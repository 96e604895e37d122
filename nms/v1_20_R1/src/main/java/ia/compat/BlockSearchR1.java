/*
 * Checks which block states lie inside an entity's collision box, slightly grown or slightly
 * trimmed, against a given set, and runs a ray trace between two Bukkit locations. The two box
 * checks unwrap the Bukkit entity to its server entity and turn the box fields into two corner
 * positions. They then hand those corners to checkBlocksBetween, which walks every cell between them;
 * rayTrace2 works on its own and returns a Bukkit Vector or null.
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
 * Tags the class with BlockScanner and Version.v1_20_R1; the casts below name v1_20_R1 CraftBukkit
 * classes, so the class can only run on a server that provides that package.
 */
@VersionedImplementation(type = BlockScanner.class, version = Version.v1_20_R1)
public class BlockSearchR1 implements BlockScanner<BlockPosition, net.minecraft.world.entity.Entity> {
    /**
     * Walks every cell from lower to upper, inclusive on all three axes, with x outermost
     * and z innermost, and returns MATCHED_BLOCK at the first state whose b() value is in
     * targetBlocks. If lower exceeds upper on any axis, a loop never runs and the result
     * is NOTHING; an empty targetBlocks can never match.
     */
    @Override
    public BlockScanResult checkBlocksBetween(
            net.minecraft.world.entity.Entity entity,
            BlockPosition lower, BlockPosition upper,
            HashSet targetBlocks)
    {
        // Stays true until a state with i() false turns up; when nothing matches, it decides
        // between NOTHING and ANOTHER_BLOCK.
        boolean onlyAir = true;

        World nmsWorld = entity.dI();
        // One mutable position is reused for every cell instead of allocating a BlockPosition per
        // cell; it gets the loop coordinates before each read.
        BlockPosition.MutableBlockPosition mutable = new BlockPosition.MutableBlockPosition();
        // When this call on the two corners returns false, the whole scan is skipped and onlyAir
        // stays true, giving NOTHING.
        if(nmsWorld.a(lower, upper)) {
            for(int x = lower.u(); x <= upper.u(); ++x) {
                for(int y = lower.v(); y <= upper.v(); ++y) {
                    for(int z = lower.w(); z <= upper.w(); ++z) {
                        mutable.d(x, y, z);
                        IBlockData blockData = nmsWorld.a_(mutable);
                        // Only states with i() false clear onlyAir and get tested against
                        // targetBlocks, so a target whose state has i() true is never matched.
                        if(!blockData.i()) {
                            onlyAir = false;
                            // Returns on the first hit, so no further cells are read.
                            if(targetBlocks.contains(blockData.b())) return BlockScanResult.MATCHED_BLOCK;
                        }
                    }
                }
            }
        }
        if(onlyAir) return BlockScanResult.NOTHING;
        // Reached only without a match: some state had i() false, but none had its b() value in
        // targetBlocks.
        return BlockScanResult.ANOTHER_BLOCK;
    }

    /**
     * Moves box fields a, b, c down by 0.001 and d, e, f up by 0.001 before MathHelper.a; for a =
     * 3.0 and d = 5.0 the calls receive 2.999 and 5.001.
     */
    @Override
    public BlockScanResult checkExpandedBox (
            org.bukkit.entity.Entity entity,
            HashSet targetBlocks)
    {
        // The cast throws ClassCastException for an entity that is not a v1_20_R1 CraftEntity.
        Entity nmsEntity = ((org.bukkit.craftbukkit.v1_20_R1.entity.CraftEntity)entity).getHandle();

        AxisAlignedBB boundingBox = nmsEntity.cE();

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
     * Same as checkExpandedBox with the signs swapped: a, b, c are raised and d, e, f lowered by
     * 0.001, so for a = 3.0 and d = 5.0 the calls receive 3.001 and 4.999.
     */
    @Override
    public BlockScanResult checkShrunkBox (
            org.bukkit.entity.Entity entity,
            HashSet targetBlocks)
    {
        Entity nmsEntity = ((org.bukkit.craftbukkit.v1_20_R1.entity.CraftEntity)entity).getHandle();

        AxisAlignedBB boundingBox = nmsEntity.cE();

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
     * Traces in startLoc's world only; endLoc supplies coordinates, and its world is never read.
     * colideOnSolid selects BlockCollisionOption.a when true and .b when false, fluids always use
     * FluidCollisionOption.c, and no entity is passed.
     */
    @Override
    public Vector rayTrace2(
            Location startLoc,
            Location endLoc,
            boolean colideOnSolid)
    {
        WorldServer nmsWorld = ((org.bukkit.craftbukkit.v1_20_R1.CraftWorld) startLoc.getWorld()).getHandle();
        MovingObjectPositionBlock pos = nmsWorld.a(
                new RayTrace(
                        new Vec3D(startLoc.getX(), startLoc.getY(), startLoc.getZ()),
                        new Vec3D(endLoc.getX(), endLoc.getY(), endLoc.getZ()),
                        colideOnSolid ? RayTrace.BlockCollisionOption.a : RayTrace.BlockCollisionOption.b,
                        RayTrace.FluidCollisionOption.c, null));

        // A result whose c() type is EnumMovingObjectType.a yields null, so callers must check for
        // null before using the Vector.
        if (pos.c() == MovingObjectPosition.EnumMovingObjectType.a) {
            return null;
        }
        // Otherwise the Vector is built from the c, d and e fields of the result's e() value.
        return new org.bukkit.util.Vector(pos.e().c, pos.e().d, pos.e().e);
    }

}
