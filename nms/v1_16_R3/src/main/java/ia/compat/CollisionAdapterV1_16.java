/*
 * Implements block scanning and ray tracing on the server's internal world and entity classes for
 * v1_16_R3, registered through the VersionedImplementation annotation. checkExpandedBox and
 * checkShrunkBox turn an entity's bounding box into block positions and both call
 * checkBlocksBetween, which visits every cell in the inclusive range. rayTrace2 converts Bukkit
 * locations into a server ray trace and converts any hit back into a Bukkit vector.
 */
package ia.compat;

import java.util.HashSet;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_16_R3.AxisAlignedBB;
import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.Entity;
import net.minecraft.server.v1_16_R3.IBlockData;
import net.minecraft.server.v1_16_R3.MovingObjectPosition;
import net.minecraft.server.v1_16_R3.MovingObjectPositionBlock;
import net.minecraft.server.v1_16_R3.RayTrace;
import net.minecraft.server.v1_16_R3.Vec3D;
import net.minecraft.server.v1_16_R3.World;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity;
import org.bukkit.util.Vector;

@VersionedImplementation(type= BlockScanner.class, version = Version.v1_16_R3)
public class CollisionAdapterV1_16 implements BlockScanner<BlockPosition, Entity> {
    @Override
    public BlockScanResult checkBlocksBetween(Entity entity, BlockPosition lower, BlockPosition upper, HashSet materialsToCheck) {
        boolean onlyAir = true;
        World world     = entity.world;
        // One mutable position is reused for every visited cell rather than creating a new one
        // each time.
        BlockPosition.MutableBlockPosition pos = new BlockPosition.MutableBlockPosition();

        // If areChunksLoadedBetween returns false, the loops never run and the result is NOTHING
        // regardless of which blocks exist there.
        if (world.areChunksLoadedBetween(lower, upper)) {
            // Bounds are inclusive on every axis: lower equal to upper visits one cell, and lower
            // above upper visits none.
            for (int x = lower.getX(); x <= upper.getX(); ++x) {
                for (int y = lower.getY(); y <= upper.getY(); ++y) {
                    for (int z = lower.getZ(); z <= upper.getZ(); ++z) {
                        pos.d(x, y, z);
                        IBlockData block = world.getType(pos);

                        // Air cells are ignored. The first non-air block whose getBlock() result
                        // is contained in materialsToCheck stops the scan, so the set must hold
                        // objects equal to those block objects.
                        if (!block.isAir()) {
                            onlyAir = false;
                            if (materialsToCheck.contains(block.getBlock()))
                                return BlockScanResult.MATCHED_BLOCK;
                        }
                    }
                }
            }
        }

        // Reached only without a match: ANOTHER_BLOCK when any non-air cell was seen, NOTHING when
        // every cell was air or nothing was scanned.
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
        // BlockPosition floors each coordinate, so minY 64.0 becomes 63.999 and then 63, and maxY
        // 65.8 becomes 65.801 and then 65; the block under the entity is therefore included.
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
        // With minY 64.0 and maxY 65.8 the range becomes y 64 to 65, excluding the block below. A
        // box thinner than 0.002 on an axis gives lower above upper, so nothing is scanned and the
        // result is NOTHING.
        BlockPosition upper = new BlockPosition(bb.maxX - 0.001,
                                       bb.maxY - 0.001,
                                       bb.maxZ - 0.001);

        return checkBlocksBetween(entity, lower, upper, materialsToCheck);
    }

    @Override
    public Vector rayTrace2(Location from, Location to, boolean fullBlockCollision) {
        CraftWorld world = (CraftWorld) from.getWorld();
        // fullBlockCollision picks COLLIDER shapes when true and OUTLINE shapes when false. Any
        // fluid can end the ray, and no entity is passed to the trace.
        MovingObjectPositionBlock result = world.getHandle()
                .rayTrace(new RayTrace(
                        new Vec3D(from.getX(), from.getY(), from.getZ()),
                        new Vec3D(to.getX(), to.getY(), to.getZ()),
                        fullBlockCollision ? RayTrace.BlockCollisionOption.COLLIDER : RayTrace.BlockCollisionOption.OUTLINE,
                        RayTrace.FluidCollisionOption.ANY,
                        null
                ));

        // A miss returns null instead of a vector, so callers must handle null.
        if (result.getType() == MovingObjectPosition.EnumMovingObjectType.MISS) return null;

        // Gives the precise hit point rather than the hit block's coordinates.
        return new Vector(result.getPos().getX(), result.getPos().getY(), result.getPos().getZ());
    }
}
