/*
 * Implements block scanning and ray tracing directly on the server's internal world and entity
 * classes for v1_15_R1, registered through the VersionedImplementation annotation. The two box checks
 * turn an entity's bounding box into block coordinates and share checkBlocksBetween, which walks
 * every cell in the inclusive range. rayTrace2 converts Bukkit locations into a server ray trace
 * and turns any hit back into a Bukkit vector.
 */
package ia.compat;

import java.util.HashSet;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_15_R1.AxisAlignedBB;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.Entity;
import net.minecraft.server.v1_15_R1.IBlockData;
import net.minecraft.server.v1_15_R1.MovingObjectPosition;
import net.minecraft.server.v1_15_R1.MovingObjectPositionBlock;
import net.minecraft.server.v1_15_R1.RayTrace;
import net.minecraft.server.v1_15_R1.Vec3D;
import net.minecraft.server.v1_15_R1.World;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftEntity;
import org.bukkit.util.Vector;

@VersionedImplementation(type= BlockScanner.class, version = Version.v1_15_R1)
public class CollisionAdapterV1_15 implements BlockScanner<BlockPosition, Entity> {

    @Override
    public BlockScanResult checkBlocksBetween(Entity entity, BlockPosition lower, BlockPosition upper, HashSet materialsToCheck) {
        boolean onlyAir = true;
        World world     = entity.world;
        // A single mutable position is reused for every cell instead of allocating one per
        // iteration.
        BlockPosition.MutableBlockPosition pos = new BlockPosition.MutableBlockPosition();

        // When areChunksLoadedBetween reports false, no cell is read and the method falls through
        // to return NOTHING.
        if (world.areChunksLoadedBetween(lower, upper)) {
            // Both bounds are inclusive: equal lower and upper scan one cell, and lower above
            // upper on any axis scans none.
            for (int x = lower.getX(); x <= upper.getX(); ++x) {
                for (int y = lower.getY(); y <= upper.getY(); ++y) {
                    for (int z = lower.getZ(); z <= upper.getZ(); ++z) {
                        pos.d(x, y, z);
                        IBlockData block = world.getType(pos);

                        // Air is skipped. The first non-air block found in materialsToCheck ends
                        // the scan at once; matching uses equality with the object getBlock()
                        // returns, so the set must hold such objects.
                        if (!block.isAir()) {
                            onlyAir = false;
                            if (materialsToCheck.contains(block.getBlock()))
                                return BlockScanResult.MATCHED_BLOCK;
                        }
                    }
                }
            }
        }

        // Reached only when no listed block was found: ANOTHER_BLOCK if any non-air cell was seen,
        // otherwise NOTHING.
        return onlyAir ? BlockScanResult.NOTHING : BlockScanResult.ANOTHER_BLOCK;
    }

    @Override
    public BlockScanResult checkExpandedBox(org.bukkit.entity.Entity bukkit, HashSet materialsToCheck) {
        Entity entity       = ((CraftEntity)bukkit).getHandle();
        AxisAlignedBB bb    = entity.getBoundingBox();

        // Grow the box slightly so blocks touching the entity are included
        BlockPosition lower = new BlockPosition(bb.minX - 0.001,
                                       bb.minY - 0.001,
                                       bb.minZ - 0.001);
        // The BlockPosition constructor floors each coordinate, so a box with minY 64.0 and maxY
        // 65.8 gives y from 63 to 65, which includes the block under the feet.
        BlockPosition upper = new BlockPosition(bb.maxX + 0.001,
                                       bb.maxY + 0.001,
                                       bb.maxZ + 0.001);

        return checkBlocksBetween(entity, lower, upper, materialsToCheck);
    }

    @Override
    public BlockScanResult checkShrunkBox(org.bukkit.entity.Entity bukkit, HashSet materialsToCheck) {
        Entity entity       = ((CraftEntity)bukkit).getHandle();
        AxisAlignedBB bb    = entity.getBoundingBox();

        // Shrink the box slightly so only blocks the entity is inside are included
        BlockPosition lower = new BlockPosition(bb.minX + 0.001,
                                       bb.minY + 0.001,
                                       bb.minZ + 0.001);
        // With minY 64.0 and maxY 65.8 this gives y from 64 to 65, leaving out the block below. An
        // axis thinner than 0.002 leaves lower above upper, so nothing is scanned and the result
        // is NOTHING.
        BlockPosition upper = new BlockPosition(bb.maxX - 0.001,
                                       bb.maxY - 0.001,
                                       bb.maxZ - 0.001);

        return checkBlocksBetween(entity, lower, upper, materialsToCheck);
    }

    @Override
    public Vector rayTrace2(Location from, Location to, boolean fullBlockCollision) {
        CraftWorld world = (CraftWorld) from.getWorld();
        // COLLIDER is used when fullBlockCollision is true and OUTLINE otherwise. Any fluid can
        // stop the ray, and no entity is passed to the trace.
        MovingObjectPositionBlock result = world.getHandle()
                .rayTrace(new RayTrace(
                        new Vec3D(from.getX(), from.getY(), from.getZ()),
                        new Vec3D(to.getX(), to.getY(), to.getZ()),
                        fullBlockCollision ? RayTrace.BlockCollisionOption.COLLIDER : RayTrace.BlockCollisionOption.OUTLINE,
                        RayTrace.FluidCollisionOption.ANY,
                        null
                ));

        // A miss yields null, so callers must check the result before using it.
        if (result.getType() == MovingObjectPosition.EnumMovingObjectType.MISS) return null;

        // Returns the exact hit point, not the coordinates of the block that was hit.
        return new Vector(result.getPos().getX(), result.getPos().getY(), result.getPos().getZ());
    }
}
