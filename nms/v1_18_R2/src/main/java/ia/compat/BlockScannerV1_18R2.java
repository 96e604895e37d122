/*
 * Scans the blocks inside an entity's bounding box and casts block rays through a world using the
 * 1.18 R2 server classes, and is registered as the BlockScanner for that version through the
 * annotation. checkExpandedBox and checkShrunkBox both turn the entity's box from e.cw() into two
 * corner positions nudged by 0.001 and pass them to checkBlocksBetween, which does the scan.
 * rayTrace2 works on its own and shares no state with the others.
 */
package ia.compat;

import java.util.HashSet;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.BlockPosition.MutableBlockPosition;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.RayTrace;
import net.minecraft.world.level.RayTrace.BlockCollisionOption;
import net.minecraft.world.level.RayTrace.FluidCollisionOption;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.phys.AxisAlignedBB;
import net.minecraft.world.phys.MovingObjectPosition;
import net.minecraft.world.phys.MovingObjectPositionBlock;
import net.minecraft.world.phys.Vec3D;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftEntity;
import org.bukkit.util.Vector;

@VersionedImplementation(type = BlockScanner.class, version = Version.v1_18_R2)
public class BlockScannerV1_18R2 implements BlockScanner<BlockPosition, Entity> {
    @Override
    public BlockScanResult checkBlocksBetween(Entity entity, BlockPosition min, BlockPosition max, HashSet blocks) {
        boolean empty = true;
        World level = entity.s;
        // One mutable position is reused for every cell instead of building a position per block.
        // It only holds the cell set by the latest d(x, y, z).
        MutableBlockPosition mutableBlockPosition = new MutableBlockPosition();
        if (level.a(min, max)) {
            for (int x = min.u(); x <= max.u(); x++) {
                for (int y = min.v(); y <= max.v(); y++) {
                    for (int z = min.w(); z <= max.w(); z++) {
                        mutableBlockPosition.d(x, y, z);
                        IBlockData iBlockData = level.a_(mutableBlockPosition);
                        // States whose g() is true are skipped: they neither clear empty nor take
                        // part in the lookup.
                        if (!iBlockData.g()) {
                            empty = false;
                            // blocks is a raw HashSet, so it compiles with any element type.
                            // contains compares with equals, so the set must hold the same kind of
                            // object that b() returns.
                            if (blocks.contains(iBlockData.b()))
                                return BlockScanResult.MATCHED_BLOCK;
                        }
                    }
                }
            }
        }
        return empty ? BlockScanResult.NOTHING : BlockScanResult.ANOTHER_BLOCK;
    }

    @Override
    public BlockScanResult checkExpandedBox(org.bukkit.entity.Entity entity, HashSet blockList) {
        Entity e = ((CraftEntity) entity).getHandle();
        AxisAlignedBB aabb = e.cw();
        return checkBlocksBetween(
                e,
                new BlockPosition(
                        aabb.a - 0.001D,
                        aabb.b - 0.001D,
                        aabb.c - 0.001D
                ),
                new BlockPosition(
                        aabb.d + 0.001D,
                        aabb.e + 0.001D,
                        aabb.f + 0.001D
                ),
                blockList
        );
    }

    @Override
    public BlockScanResult checkShrunkBox(org.bukkit.entity.Entity entity, HashSet blockList) {
        Entity e = ((CraftEntity) entity).getHandle();
        AxisAlignedBB aabb = e.cw();
        return checkBlocksBetween(
                e,
                new BlockPosition(
                        aabb.a + 0.001D,
                        aabb.b + 0.001D,
                        aabb.c + 0.001D
                ),
                new BlockPosition(
                        aabb.d - 0.001D,
                        aabb.e - 0.001D,
                        aabb.f - 0.001D
                ),
                blockList
        );
    }

    @Override
    public Vector rayTrace2(Location source, Location target, boolean fullBlockCollision) {
        WorldServer level = ((CraftWorld) source.getWorld()).getHandle();
        RayTrace rayCast = new RayTrace(
                new Vec3D(source.getX(), source.getY(), source.getZ()),
                new Vec3D(target.getX(), target.getY(), target.getZ()),
                fullBlockCollision ? BlockCollisionOption.a : BlockCollisionOption.b,
                FluidCollisionOption.c,
                null);
        MovingObjectPositionBlock result = level.a(rayCast);
        if (result.c() == MovingObjectPosition.EnumMovingObjectType.a)
            return null;
        return new Vector(result.e().b, result.e().c, result.e().d);
    }
}
