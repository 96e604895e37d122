/*
 * Tests the blocks around an entity's bounding box and traces rays on a v1_19_R3 server.
 * checkExpandedBox and checkShrunkBox push the box faces out or in by 0.001, pass each corner
 * coordinate through MathHelper.a to build block positions, and hand those to checkBlocksBetween.
 * That method walks every position in the inclusive range and reports NOTHING, MATCHED_BLOCK or
 * ANOTHER_BLOCK. rayTrace2 works separately and returns a hit point or null.
 */
package ia.compat;

import java.util.HashSet;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.BlockPosition;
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
import org.bukkit.craftbukkit.v1_19_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R3.entity.CraftEntity;
import org.bukkit.util.Vector;

@VersionedImplementation(type = BlockScanner.class, version = Version.v1_19_R3)
public class BlockScannerV1_19R3 implements BlockScanner<BlockPosition, Entity> {

    @Override
    public BlockScanResult checkBlocksBetween(Entity entity, BlockPosition min, BlockPosition max, HashSet blockSet){
        boolean empty = true;
        // The world is read from the entity's H field, so the scan always uses the entity's own
        // world.
        World world = entity.H;
        BlockPosition.MutableBlockPosition mutableBlockPosition = new BlockPosition.MutableBlockPosition();
        // A false result from world.a(min, max) skips the scan and gives NOTHING.
        if (world.a(min, max)){
             // Each range includes both ends; if a min coordinate is larger than its max, nothing
             // is scanned and NOTHING results.
             for(int x = min.u(); x <= max.u(); ++x) {
                for(int y = min.v(); y <= max.v(); ++y) {
                    for(int z = min.w(); z <= max.w(); ++z) {
                        // One mutable position is updated in place for each cell rather than
                        // creating a new object per block.
                        mutableBlockPosition.d(x, y, z);
                        IBlockData data = world.a_(mutableBlockPosition);
                        if (!data.h()){ // not air
                            empty = false;
                            // The first cell whose data.b() appears in blockSet ends the scan, so
                            // ANOTHER_BLOCK means non-air cells were seen but none matched.
                            if (blockSet.contains(data.b())){
                                return BlockScanResult.MATCHED_BLOCK;
                            }
                        }
                    }
                }
            }
        }
        // True only when every scanned cell was air or the scan never ran.
        if (empty){
            return BlockScanResult.NOTHING;
        }
        return BlockScanResult.ANOTHER_BLOCK;
    }

    @Override
    public BlockScanResult checkExpandedBox(org.bukkit.entity.Entity entity, HashSet blockSet) {
        Entity handle = ((CraftEntity) entity).getHandle();
        final AxisAlignedBB boundingBox = handle.cD();
        // Each coordinate is moved outward by 0.001 and then passed through MathHelper.a, so a
        // face lying on a block boundary also reaches the neighbouring block; z from 10.0 to 11.0
        // becomes 9.999 to 11.001.
        return checkBlocksBetween(handle,
                new net.minecraft.core.BlockPosition(MathHelper.a(boundingBox.a - 0.001D), MathHelper.a(boundingBox.b - 0.001D), MathHelper.a(boundingBox.c - 0.001D)),
                new net.minecraft.core.BlockPosition(MathHelper.a(boundingBox.d + 0.001D), MathHelper.a(boundingBox.e + 0.001D), MathHelper.a(boundingBox.f + 0.001D)),
                blockSet
        );
    }

    @Override
    public BlockScanResult checkShrunkBox(org.bukkit.entity.Entity entity, HashSet blockSet) {
        Entity handle = ((CraftEntity) entity).getHandle();
        final AxisAlignedBB boundingBox = handle.cD();
        // The inward margin leaves out blocks that only touch the box; z from 10.0 to 11.0 becomes
        // 10.001 to 10.999 before MathHelper.a is applied.
        return checkBlocksBetween(handle,
                new net.minecraft.core.BlockPosition(MathHelper.a(boundingBox.a + 0.001D), MathHelper.a(boundingBox.b + 0.001D), MathHelper.a(boundingBox.c + 0.001D)),
                new net.minecraft.core.BlockPosition(MathHelper.a(boundingBox.d - 0.001D), MathHelper.a(boundingBox.e - 0.001D), MathHelper.a(boundingBox.f - 0.001D)),
                blockSet
        );
    }


    @Override
    public Vector rayTrace2(Location from, Location to, boolean collideBlocks){
        // Only from's world is used, and to supplies coordinates alone; collideBlocks maps to
        // BlockCollisionOption.a when true and b when false, with FluidCollisionOption.c in every
        // case.
        MovingObjectPositionBlock movingObjectPositionBlock = ((CraftWorld) from.getWorld())
                .getHandle()
                .a(new RayTrace(
                        new Vec3D(from.getX(), from.getY(), from.getZ()),
                        new Vec3D(to.getX(), to.getY(), to.getZ()),
                        collideBlocks ? RayTrace.BlockCollisionOption.a : RayTrace.BlockCollisionOption.b,
                        RayTrace.FluidCollisionOption.c,
                        null
                ));
        // A hit type of EnumMovingObjectType.a returns null, so callers must check the result;
        // otherwise the three coordinates of e() form the returned Vector.
        if (movingObjectPositionBlock.c() == MovingObjectPosition.EnumMovingObjectType.a) return null;
        return new Vector(movingObjectPositionBlock.e().c, movingObjectPositionBlock.e().d, movingObjectPositionBlock.e().e);
    }
}
