/*
 * Checks which blocks overlap an entity's bounding box and casts rays through a world on a
 * v1_19_R1 server. checkExpandedBox and checkShrunkBox move each face of the entity's box outward
 * or inward by 0.001, turn the corners into block positions and pass them to checkBlocksBetween.
 * That method scans every position in the range and returns one of three BlockScanResult values.
 * rayTrace2 stands apart and returns a hit point or null.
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
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.util.Vector;

@VersionedImplementation(type = BlockScanner.class, version = Version.v1_19_R1)
public class BlockScannerV1_19R1 implements BlockScanner<BlockPosition, Entity> {

    @Override
    public BlockScanResult checkBlocksBetween(Entity entity, BlockPosition min, BlockPosition max, HashSet blockSet){
        boolean empty = true;
        World world = entity.s;
        BlockPosition.MutableBlockPosition mutableBlockPosition = new BlockPosition.MutableBlockPosition();
        // If world.a(min, max) returns false, no cell is read and the result is NOTHING.
        if (world.a(min, max)){
             // All three ranges include both ends; if a min coordinate exceeds its max, the loops
             // run zero times and NOTHING is returned.
             for(int x = min.u(); x <= max.u(); ++x) {
                for(int y = min.v(); y <= max.v(); ++y) {
                    for(int z = min.w(); z <= max.w(); ++z) {
                        // A single mutable position is reused for every cell instead of allocating
                        // one per block.
                        mutableBlockPosition.d(x, y, z);
                        IBlockData data = world.a_(mutableBlockPosition);
                        if (!data.h()){ // not air
                            empty = false;
                            // The scan stops at the first cell whose data.b() is in blockSet, so
                            // ANOTHER_BLOCK means at least one non-air cell was read and none
                            // matched.
                            if (blockSet.contains(data.b())){
                                return BlockScanResult.MATCHED_BLOCK;
                            }
                        }
                    }
                }
            }
        }
        // empty stays true when every scanned cell was air or no cell was scanned at all.
        if (empty){
            return BlockScanResult.NOTHING;
        }
        return BlockScanResult.ANOTHER_BLOCK;
    }

    @Override
    public BlockScanResult checkExpandedBox(org.bukkit.entity.Entity entity, HashSet blockSet) {
        Entity handle = ((CraftEntity) entity).getHandle();
        final AxisAlignedBB boundingBox = handle.cy();
        // Moving the lower corner down by 0.001 and the upper corner up by 0.001 lets a face lying
        // exactly on a block boundary also cover the neighbouring block; x from 5.0 to 7.0 becomes
        // 4.999 to 7.001.
        return checkBlocksBetween(handle,
                new net.minecraft.core.BlockPosition(boundingBox.a - 0.001D, boundingBox.b - 0.001D, boundingBox.c - 0.001D),
                new net.minecraft.core.BlockPosition(boundingBox.d + 0.001D, boundingBox.e + 0.001D, boundingBox.f + 0.001D),
                blockSet
        );
    }

    @Override
    public BlockScanResult checkShrunkBox(org.bukkit.entity.Entity entity, HashSet blockSet) {
        Entity handle = ((CraftEntity) entity).getHandle();
        final AxisAlignedBB boundingBox = handle.cy();
        // This is the inverse of checkExpandedBox: x from 5.0 to 7.0 becomes 5.001 to 6.999, so
        // blocks that only touch a face are left out.
        return checkBlocksBetween(handle,
                new net.minecraft.core.BlockPosition(boundingBox.a + 0.001D, boundingBox.b + 0.001D, boundingBox.c + 0.001D),
                new net.minecraft.core.BlockPosition(boundingBox.d - 0.001D, boundingBox.e - 0.001D, boundingBox.f - 0.001D),
                blockSet
        );
    }


    @Override
    public Vector rayTrace2(Location from, Location to, boolean collideBlocks){
        // Only the world of from is used, and to supplies just coordinates; collideBlocks picks
        // BlockCollisionOption.a when true and b when false, and the fluid option is always c.
        MovingObjectPositionBlock movingObjectPositionBlock = ((CraftWorld) from.getWorld())
                .getHandle()
                .a(new RayTrace(
                        new Vec3D(from.getX(), from.getY(), from.getZ()),
                        new Vec3D(to.getX(), to.getY(), to.getZ()),
                        collideBlocks ? RayTrace.BlockCollisionOption.a : RayTrace.BlockCollisionOption.b,
                        RayTrace.FluidCollisionOption.c,
                        null
                ));
        // A hit type of EnumMovingObjectType.a yields null, so callers must check the result;
        // otherwise the three coordinates of e() are copied into the Vector.
        if (movingObjectPositionBlock.c() == MovingObjectPosition.EnumMovingObjectType.a) return null;
        return new Vector(movingObjectPositionBlock.e().c, movingObjectPositionBlock.e().d, movingObjectPositionBlock.e().e);
    }
}
