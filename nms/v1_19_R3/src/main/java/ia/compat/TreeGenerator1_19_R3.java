/*
 * Grows a vanilla tree at a location on the 1.19 server build and hands its blocks to a
 * BlockDataSetter. Once the target and the block below pass their checks, a placeholder goes below
 * and CraftWorld.generateTree runs with the world's block-state capture on. Captured states are
 * replayed only if growth succeeds; the capture is then cleared and the original block below
 * restored.
 */
package ia.compat;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.WorldServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.material.Material;

import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.TreeType;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_19_R3.CraftWorld;

@VersionedImplementation(type = TreeGenerator.class, version = Version.v1_19_R3)
public class TreeGenerator1_19_R3 implements TreeGenerator<WorldServer>
{
    /**
     * One random source per instance, reused by every tree it grows.
     */
    RandomSource random = RandomSource.a();

    @Override
    public boolean growTreeUnsupported(Location location, WorldServer worldServer, TreeType treeType, boolean updateHeightmap)
    {
        throw new RuntimeException("Not implemented!");
    }

    @Override
    public boolean growTree(Location location, TreeType type, BlockDataSetter dataSetter, boolean updateHeightmap)
    {
        CraftWorld craftWorld = (CraftWorld) location.getWorld();
        WorldServer worldServer = craftWorld.getHandle();
        // Block coordinates become chunk coordinates by a right shift of 4: x = 37 gives chunk 2
        // and x = -1 gives chunk -1.
        Chunk chunk = worldServer.d(location.getBlockX() >> 4, location.getBlockZ() >> 4);

        // When updateHeightmap is true, y is the WORLD_SURFACE height of this column instead of
        // the location's own y.
        BlockPosition blockPosition = new BlockPosition(
                location.getBlockX(),
                updateHeightmap ? RegistryHolder.getHeight(location.getChunk(), location.getBlockX(), location.getBlockZ(), HeightMap.WORLD_SURFACE) : location.getBlockY(),
                location.getBlockZ()
        );

        IBlockData blockData = chunk.a_(blockPosition);
        // A true result on the target block returns false with the world untouched.
        if (blockData.d().a()) return false;
        BlockPosition blockPositionBelow = new BlockPosition(blockPosition.u(), blockPosition.v() - 1, blockPosition.w());
        Material blockMaterial = chunk.a_(blockPositionBelow).d();

        // A block below with any of these nine materials also returns false with nothing changed.
        if (blockMaterial == Material.F || blockMaterial == Material.a || blockMaterial == Material.z || blockMaterial == Material.j || blockMaterial == Material.l || blockMaterial == Material.e ||
                blockMaterial == Material.g || blockMaterial == Material.i || blockMaterial == Material.Q) return false;

        // The block below is temporarily replaced while the tree is generated and restored afterwards
        IBlockData originalBlockData = chunk.a_(blockPositionBelow);
        chunk.setBlockState(blockPositionBelow, Blocks.i.o(), false, false);

        // generateTree runs only between these flags, so the states it produces are gathered in
        // capturedBlockStates.
        worldServer.captureTreeGeneration = true;
        worldServer.captureBlockStates = true;

        boolean growSuccess = craftWorld.generateTree(worldServer, worldServer.getMinecraftWorld().k().g(), blockPosition, random, type);

        worldServer.captureBlockStates = false;
        worldServer.captureTreeGeneration = false;

        if (growSuccess)
        {
            for (BlockState blockState : worldServer.capturedBlockStates.values())
            {
                dataSetter.setBlockData(blockState.getBlock(), blockState.getBlockData());
            }
        }

        // Cleared whether or not the tree grew, so states never carry over into the next call.
        worldServer.capturedBlockStates.clear();
        chunk.setBlockState(blockPositionBelow, originalBlockData, false, false);

        return growSuccess;
    }
}
