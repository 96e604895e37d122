/*
 * Scans blocks around an entity's bounding box and casts rays on a v1_19_R2 server. The two box
 * methods shift every face of the box outward or inward by 0.001, build corner block positions and
 * delegate to checkBlocksBetween. That method reads each block in the inclusive range and
 * classifies the result as NOTHING, MATCHED_BLOCK or ANOTHER_BLOCK. rayTrace2 is independent of
 * the scan and returns a hit location or null.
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
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftEntity;
import org.bukkit.util.Vector;

@VersionedImplementation(type = BlockScanner.class, version = Version.v1_19_R2)
public class BlockScannerV1_19R2 implements BlockScanner<BlockPosition, Entity> {

    @Override
    public BlockScanResult checkBlocksBetween(Entity entity, BlockPosition min, BlockPosition max, HashSet blockSet){
        boolean empty = true;
        World world = entity.s;
        BlockPosition.MutableBlockPosition mutableBlockPosition = new BlockPosition.MutableBlockPosition();
        // When world.a(min, max) is false, the scan is skipped entirely and NOTHING is returned.
        if (world.a(min, max)){
             // Both ends of each range are included; a min coordinate greater than its max makes
             // the loops run zero times, which also yields NOTHING.
             for(int x = min.u(); x <= max.u(); ++x) {
                for(int y = min.v(); y <= max.v(); ++y) {
                    for(int z = min.w(); z <= max.w(); ++z) {
                        // The same mutable position object serves every cell, so the scan
                        // allocates nothing per block.
                        mutableBlockPosition.d(x, y, z);
                        IBlockData data = world.a_(mutableBlockPosition);
                        if (!data.h()){ // not air
                            empty = false;
                            // Returns on the first cell whose data.b() is contained in blockSet;
                            // later cells are never read.
                            if (blockSet.contains(data.b())){
                                return BlockScanResult.MATCHED_BLOCK;
                            }
                        }
                    }
                }
            }
        }
        // Reached only after the scan finds no match: NOTHING if no non-air cell was seen,
        // ANOTHER_BLOCK otherwise.
        if (empty){
            return BlockScanResult.NOTHING;
        }
        return BlockScanResult.ANOTHER_BLOCK;
    }

    @Override
    public BlockScanResult checkExpandedBox(org.bukkit.entity.Entity entity, HashSet blockSet) {
        Entity handle = ((CraftEntity) entity).getHandle();
        final AxisAlignedBB boundingBox = handle.cD();
        // Subtracting 0.001 from the lower corner and adding 0.001 to the upper one lets faces
        // lying on a block boundary pick up the adjacent blocks; y from 64.0 to 65.8 becomes
        // 63.999 to 65.801.
        return checkBlocksBetween(handle,
                new net.minecraft.core.BlockPosition(boundingBox.a - 0.001D, boundingBox.b - 0.001D, boundingBox.c - 0.001D),
                new net.minecraft.core.BlockPosition(boundingBox.d + 0.001D, boundingBox.e + 0.001D, boundingBox.f + 0.001D),
                blockSet
        );
    }

    @Override
    public BlockScanResult checkShrunkBox(org.bukkit.entity.Entity entity, HashSet blockSet) {
        Entity handle = ((CraftEntity) entity).getHandle();
        final AxisAlignedBB boundingBox = handle.cD();
        // The reverse margin keeps blocks that only touch a face out of the scan; y from 64.0 to
        // 65.8 becomes 64.001 to 65.799.
        return checkBlocksBetween(handle,
                new net.minecraft.core.BlockPosition(boundingBox.a + 0.001D, boundingBox.b + 0.001D, boundingBox.c + 0.001D),
                new net.minecraft.core.BlockPosition(boundingBox.d - 0.001D, boundingBox.e - 0.001D, boundingBox.f - 0.001D),
                blockSet
        );
    }


    @Override
    public Vector rayTrace2(Location from, Location to, boolean collideBlocks){
        // The ray uses only from's world, with to giving coordinates alone; collideBlocks selects
        // BlockCollisionOption.a or b, and the fluid option is fixed at c.
        MovingObjectPositionBlock movingObjectPositionBlock = ((CraftWorld) from.getWorld())
                .getHandle()
                .a(new RayTrace(
                        new Vec3D(from.getX(), from.getY(), from.getZ()),
                        new Vec3D(to.getX(), to.getY(), to.getZ()),
                        collideBlocks ? RayTrace.BlockCollisionOption.a : RayTrace.BlockCollisionOption.b,
                        RayTrace.FluidCollisionOption.c,
                        null
                ));
        // A hit type of EnumMovingObjectType.a returns null, which callers must handle; any other
        // type copies the coordinates of e() into a new Vector.
        if (movingObjectPositionBlock.c() == MovingObjectPosition.EnumMovingObjectType.a) return null;
        return new Vector(movingObjectPositionBlock.e().c, movingObjectPositionBlock.e().d, movingObjectPositionBlock.e().e);
    }
}
