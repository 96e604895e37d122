/*
 * Checks which block states fall within an entity's collision box, widened or narrowed by 0.001,
 * against a given set, and runs a ray trace between two Bukkit locations. Both box checks unwrap
 * the Bukkit entity, compute corner positions from its box fields and delegate to checkBlocksBetween.
 * checkBlocksBetween walks the cells between those corners, while rayTrace2 is independent and returns a
 * Bukkit Vector or null.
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
 * Tags the class with BlockScanner and Version.v1_20_4; the casts below name v1_20_R3 CraftBukkit
 * classes, which the server has to provide.
 */
@VersionedImplementation(type = BlockScanner.class, version = Version.v1_20_4)
public class BlockSearchR3 implements BlockScanner<BlockPosition, net.minecraft.world.entity.Entity> {
    /**
     * Reads every cell between lower and upper, inclusive, with z varying fastest, and
     * returns MATCHED_BLOCK as soon as a state's b() value is found in targetBlocks. If lower
     * is greater than upper on any axis, no cell is read and NOTHING comes back; an empty
     * targetBlocks can only give NOTHING or ANOTHER_BLOCK.
     */
    @Override
    public BlockScanResult checkBlocksBetween(
            net.minecraft.world.entity.Entity entity,
            BlockPosition lower, BlockPosition upper,
            HashSet targetBlocks)
    {
        // Set false by the first state with i() false; it separates NOTHING from ANOTHER_BLOCK
        // when the scan ends without a match.
        boolean onlyAir = true;

        // dM() yields the world the entity is in; all block reads use it.
        World nmsWorld = entity.dM();
        // Reused across all cells so the loop allocates nothing per position.
        BlockPosition.MutableBlockPosition mutable = new BlockPosition.MutableBlockPosition();
        // A false result here skips every loop, so onlyAir stays true and NOTHING is returned.
        if(nmsWorld.a(lower, upper)) {
            for(int x = lower.u(); x <= upper.u(); ++x) {
                for(int y = lower.v(); y <= upper.v(); ++y) {
                    for(int z = lower.w(); z <= upper.w(); ++z) {
                        mutable.d(x, y, z);
                        IBlockData blockData = nmsWorld.a_(mutable);
                        // Only states with i() false are counted or compared against targetBlocks.
                        if(!blockData.i()) {
                            onlyAir = false;
                            // Stops at the first match; cells later in x, y, z order are never
                            // read.
                            if(targetBlocks.contains(blockData.b())) return BlockScanResult.MATCHED_BLOCK;
                        }
                    }
                }
            }
        }
        if(onlyAir) return BlockScanResult.NOTHING;
        // Means some state with i() false was seen, but none had its b() value in targetBlocks.
        return BlockScanResult.ANOTHER_BLOCK;
    }

    /**
     * Subtracts 0.001 from box fields a, b, c and adds it to d, e, f before MathHelper.a; c = -2.0
     * and f = -1.4 turn into -2.001 and -1.399.
     */
    @Override
    public BlockScanResult checkExpandedBox (
            org.bukkit.entity.Entity entity,
            HashSet targetBlocks)
    {
        // The cast throws ClassCastException unless the entity is a v1_20_R3 CraftEntity.
        Entity nmsEntity = ((org.bukkit.craftbukkit.v1_20_R3.entity.CraftEntity)entity).getHandle();

        AxisAlignedBB boundingBox = nmsEntity.cH();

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
     * Reverses the nudge of checkExpandedBox: a, b, c rise and d, e, f fall by 0.001, so c = -2.0
     * and f = -1.4 become -1.999 and -1.401.
     */
    @Override
    public BlockScanResult checkShrunkBox (
            org.bukkit.entity.Entity entity,
            HashSet targetBlocks)
    {
        Entity nmsEntity = ((org.bukkit.craftbukkit.v1_20_R3.entity.CraftEntity)entity).getHandle();

        AxisAlignedBB boundingBox = nmsEntity.cH();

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
     * The trace runs in startLoc's world; endLoc contributes only coordinates. colideOnSolid
     * chooses BlockCollisionOption.a if true and .b if false, with FluidCollisionOption.c always
     * applied.
     */
    @Override
    public Vector rayTrace2(
            Location startLoc,
            Location endLoc,
            boolean colideOnSolid)
    {
        WorldServer nmsWorld = ((org.bukkit.craftbukkit.v1_20_R3.CraftWorld) startLoc.getWorld()).getHandle();
        MovingObjectPositionBlock pos = nmsWorld.a(
                new RayTrace(
                        new Vec3D(startLoc.getX(), startLoc.getY(), startLoc.getZ()),
                        new Vec3D(endLoc.getX(), endLoc.getY(), endLoc.getZ()),
                        colideOnSolid ? RayTrace.BlockCollisionOption.a : RayTrace.BlockCollisionOption.b,
                        RayTrace.FluidCollisionOption.c, (net.minecraft.world.entity.Entity) null));

        // A result of type EnumMovingObjectType.a from c() produces null, which callers must
        // handle.
        if (pos.c() == MovingObjectPosition.EnumMovingObjectType.a) {
            return null;
        }
        // Otherwise the c, d and e fields of the result's e() value form the Vector.
        return new org.bukkit.util.Vector(pos.e().c, pos.e().d, pos.e().e);
    }
}
