/*
 * Grows a vanilla tree at a location on the 1.20 server build and hands its blocks to a
 * BlockDataSetter. The target and the block below are screened by block-state checks, two block
 * tags and a fixed block list. A placeholder is then placed below and CraftWorld.generateTree runs
 * with the world's block-state capture on. Captured states are replayed on success, after which
 * the capture is cleared and the block below restored.
 */
package ia.compat;

import java.util.Arrays;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.WorldServer;
import net.minecraft.tags.TagsBlock;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.IBlockData;
import net.minecraft.world.level.chunk.Chunk;

import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.TreeType;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;

@VersionedImplementation(type = TreeGenerator.class, version = Version.v1_20_R1)
public class TreeGenerator1_20_R1 implements TreeGenerator<WorldServer>
{
    RandomSource random = RandomSource.a();
    /**
     * Fourteen blocks that, when found below the target, stop the tree; matched with
     * List.contains.
     */
    List<Block> ignoredBlocks = Arrays.asList(Blocks.bt, Blocks.bu, Blocks.bv, Blocks.ff, Blocks.fg, Blocks.iD, Blocks.iE, Blocks.iF, Blocks.iG, Blocks.iH, Blocks.iI, Blocks.rF, Blocks.kC, Blocks.bw);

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
        // A right shift by 4 maps block to chunk coordinates, flooring negatives: x = 37 gives 2,
        // x = -1 gives -1.
        Chunk chunk = worldServer.d(location.getBlockX() >> 4, location.getBlockZ() >> 4);

        BlockPosition blockPosition = new BlockPosition(
                location.getBlockX(),
                updateHeightmap ? RegistryHolder.getHeight(location.getChunk(), location.getBlockX(), location.getBlockZ(), HeightMap.WORLD_SURFACE) : location.getBlockY(),
                location.getBlockZ()
        );

        IBlockData blockData = chunk.a_(blockPosition);
        if (blockData.k()) return false;
        BlockPosition blockPositionBelow = new BlockPosition(blockPosition.u(), blockPosition.v() - 1, blockPosition.w());
        IBlockData blockDataBelow = chunk.a_(blockPositionBelow);

        // The block below is rejected by either state check, by either tag or by being in
        // ignoredBlocks; any hit returns false before anything changes.
        if (blockDataBelow.k() || blockDataBelow.i() || blockDataBelow.a(TagsBlock.t) || blockDataBelow.a(TagsBlock.O) || ignoredBlocks.contains(blockDataBelow.b())) return false;

        // The block below is temporarily replaced while the tree is generated and restored afterwards
        IBlockData originalBlockData = blockDataBelow;
        // originalBlockData is the state read before this write, so the restore at the end puts
        // back exactly what was there.
        chunk.setBlockState(blockPositionBelow, Blocks.i.n(), false, false);

        worldServer.captureTreeGeneration = true;
        worldServer.captureBlockStates = true;

        // Capture is on during this call, so the generated blocks are collected in
        // capturedBlockStates for the replay below.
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

        // The map is emptied after success and failure alike, so no states leak into the next
        // tree.
        worldServer.capturedBlockStates.clear();
        chunk.setBlockState(blockPositionBelow, originalBlockData, false, false);

        return growSuccess;
    }
}
