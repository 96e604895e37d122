/*
 * Implements block scanning and ray tracing on the server's internal world and entity classes for
 * v1_17_R1, registered through the VersionedImplementation annotation. Both box checks offset the
 * entity's bounding box fields by 0.001, turn them into block positions, and pass them to
 * checkBlocksBetween, which walks every cell in the inclusive range. rayTrace2 builds a server ray
 * trace from Bukkit locations and returns the hit as a Bukkit vector, or null.
 */
package ia.compat;

import java.util.HashSet;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.RayTrace;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.phys.AxisAlignedBB;
import net.minecraft.world.phys.MovingObjectPosition;
import net.minecraft.world.phys.MovingObjectPositionBlock;
import net.minecraft.world.phys.Vec3D;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftEntity;
import org.bukkit.util.Vector;

@VersionedImplementation(type= BlockScanner.class, version = Version.v1_17_R1)
public class CollisionAdapterV1_17 implements BlockScanner<BlockPosition, Entity> {
    @Override
    public BlockScanResult checkBlocksBetween(Entity entity, BlockPosition lower, BlockPosition upper, HashSet materialsToCheck) {
        boolean onlyAir = true;
        World world     = entity.t;
        // One mutable position is reused for every cell instead of allocating a new one per step.
        BlockPosition.MutableBlockPosition pos = new BlockPosition.MutableBlockPosition();

        // When areChunksLoadedBetween reports false, no cell is read and the method returns
        // NOTHING.
        if (world.areChunksLoadedBetween(lower, upper)) {
            // All bounds are inclusive, so lower equal to upper checks one cell and lower above
            // upper checks none.
            for (int x = lower.getX(); x <= upper.getX(); ++x) {
                for (int y = lower.getY(); y <= upper.getY(); ++y) {
                    for (int z = lower.getZ(); z <= upper.getZ(); ++z) {
                        pos.d(x, y, z);
                        IBlockData block = world.getType(pos);

                        // Air is skipped. The first non-air block whose getBlock() result appears
                        // in materialsToCheck ends the scan; matching is by equality with that
                        // object, so the set must contain such objects.
                        if (!block.isAir()) {
                            onlyAir = false;
                            if (materialsToCheck.contains(block.getBlock()))
                                return BlockScanResult.MATCHED_BLOCK;
                        }
                    }
                }
            }
        }

        // Only reached without a match: ANOTHER_BLOCK if any non-air cell was found, otherwise
        // NOTHING.
        return onlyAir ? BlockScanResult.NOTHING : BlockScanResult.ANOTHER_BLOCK;
    }

    @Override
    public BlockScanResult checkExpandedBox(org.bukkit.entity.Entity bukkit, HashSet materialsToCheck) {
        Entity entity       = ((CraftEntity)bukkit).getHandle();
        AxisAlignedBB bb    = entity.getBoundingBox();

        // Grow the box slightly so blocks touching the entity are included
        BlockPosition lower = new BlockPosition(bb.a - 0.001,
                                       bb.b - 0.001,
                                       bb.c - 0.001);
        // The first three box fields are lowered and the last three raised by 0.001 before
        // BlockPosition floors them, e.g. 64.0 becomes 63.999 and floors to 63, while 65.8 becomes
        // 65.801 and floors to 65.
        BlockPosition upper = new BlockPosition(bb.d + 0.001,
                                       bb.e + 0.001,
                                       bb.f + 0.001);

        return checkBlocksBetween(entity, lower, upper, materialsToCheck);
    }

    @Override
    public BlockScanResult checkShrunkBox(org.bukkit.entity.Entity bukkit, HashSet materialsToCheck) {
        Entity entity       = ((CraftEntity)bukkit).getHandle();
        AxisAlignedBB bb    = entity.getBoundingBox();

        // Shrink the box slightly so only blocks the entity is inside are included
        BlockPosition lower = new BlockPosition(bb.a + 0.001,
                                       bb.b + 0.001,
                                       bb.c + 0.001);
        // Here the first three fields are raised and the last three lowered. 64.0 becomes 64.001
        // and floors to 64, 65.8 becomes 65.799 and floors to 65, and an axis thinner than 0.002
        // leaves lower above upper, so nothing is scanned.
        BlockPosition upper = new BlockPosition(bb.d - 0.001,
                                       bb.e - 0.001,
                                       bb.f - 0.001);

        return checkBlocksBetween(entity, lower, upper, materialsToCheck);
    }

    @Override
    public Vector rayTrace2(Location from, Location to, boolean fullBlockCollision) {
        CraftWorld world = (CraftWorld) from.getWorld();
        // fullBlockCollision selects BlockCollisionOption.a when true and BlockCollisionOption.b
        // when false. FluidCollisionOption.c and a null entity are passed in both cases.
        MovingObjectPositionBlock result = world.getHandle()
                .rayTrace(new RayTrace(
                        new Vec3D(from.getX(), from.getY(), from.getZ()),
                        new Vec3D(to.getX(), to.getY(), to.getZ()),
                        fullBlockCollision ? RayTrace.BlockCollisionOption.a : RayTrace.BlockCollisionOption.b,
                        RayTrace.FluidCollisionOption.c,
                        null
                ));

        // When the result type is EnumMovingObjectType.a, null is returned instead of a vector.
        if (result.getType() == MovingObjectPosition.EnumMovingObjectType.a) return null;

        // The vector is built from the hit position's b, c and d fields, in that order.
        return new Vector(result.getPos().b, result.getPos().c, result.getPos().d);
    }
}
