/*
 * Shows fake block states and plays block effects to players near a block. Batched updates go out
 * in one MultiBlockChange, and older servers fall back to one sendBlockChange per player. The
 * recipients always come from NearbyPlayers.getNearby around a reference block or location, while
 * the block collections only choose which positions are rewritten. Clearing or restoring a block
 * also removes it from the BlockRestoreManager restorer. A lazily created singleton holds the
 * version-specific BlockHandler that playBlockSound asks for break sounds.
 */
package ia.compat;

import com.comphenix.protocol.wrappers.WrappedBlockData;

import dev.lone.LoneLibs.nbt.nbtapi.utils.MinecraftVersion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public final class BlockEffects
{
    private final BlockHandler handler = ImplLoader.load( BlockHandler.class );

    private static BlockEffects instance;

    /**
     * Air is kept in two forms: the wrapped one goes into MultiBlockChange entries, and the Bukkit
     * one into per-player sendBlockChange calls on servers older than 1.16 R3.
     */
    private static final WrappedBlockData airData = WrappedBlockData.createData( Material.AIR );

    private static final BlockData airBlockData = Bukkit.createBlockData(Material.AIR);

    /**
     * These are the six faces that share a side with a block, and sendNeighborData walks them for
     * each listed block.
     */
    public static final  BlockFace[] neighborFaces = new BlockFace[] { BlockFace.DOWN, BlockFace.EAST, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.UP, BlockFace.WEST };

    BlockEffects()
    {
    }

    public static BlockEffects getInstance()
    {
        if ( instance == null )
        {
            instance = new BlockEffects();
        }

        return instance;
    }

    public static BlockHandler getHandler()
    {
        return getInstance().handler;
    }

    /**
     * Makes every block in `blocks` look like air to players near `block`, without changing the
     * world. On 1.16 R3 and newer, all positions go into one packet and each block leaves the
     * restorer. On older servers each player gets one call per block and the restorer is left
     * untouched. Recipients are chosen once, around `block`, not around each entry.
     */
    public static void clearBlocks( Collection<Block> blocks, Block block )
    {
        List<Player> players = NearbyPlayers.getNearby( block.getLocation() );

        if ( MinecraftVersion.isAtLeastVersion( MinecraftVersion.MC1_16_R3 ) )
        {
            MultiBlockChange multiBlockChange = new MultiBlockChange( players );

            BlockRestorer blockRestorer = BlockRestoreManager.getRestorer();

            for ( Block b : blocks )
            {
                multiBlockChange.addBlock( b.getLocation().toVector(), airData );

                blockRestorer.remove( b );
            }

            // The packet is sent once, after every position is added, and the return keeps the
            // per-player fallback below from running as well.
            multiBlockChange.send();
            return;
        }

        for ( Block b : blocks )
        {
            for ( Player player : players )
            {
                player.sendBlockChange( b.getLocation(), airBlockData );
            }
        }
    }

    /**
     * Resends the block's real server-side data to nearby players, which undoes a fake state such
     * as the air from clearBlocks.
     */
    public static void restoreBlock( Block block )
    {
        BlockRestoreManager.getRestorer().remove( block );

        for ( Player player : NearbyPlayers.getNearby( block.getLocation() ) )

            player.sendBlockChange( block.getLocation(), block.getBlockData() );
    }

    public static void breakBlock( Block block )
    {
        World world = block.getWorld();

        // The effect reads the type before setType runs, because afterwards the type would already
        // be AIR. The false argument skips physics, so neighbours are not notified.
        world.playEffect( block.getLocation(), Effect.STEP_SOUND, block.getType() );

        block.setType( Material.AIR, false );
    }

    @Deprecated
    public static int getMinHeight( World world )
    {
        // From 1.17 the world reports its own floor, which can be negative, and before that the
        // floor is taken as 0.
        if ( MinecraftVersion.isAtLeastVersion( MinecraftVersion.MC1_17_R1 ) )
        {
            return world.getMinHeight();
        }

        return 0;
    }

    /**
     * Resends the real data of each block that shares a face with any listed block, including
     * listed blocks that touch each other. On servers older than 1.16 R3 nothing is sent.
     */
    public static void sendNeighborData( Collection<Block> blocks, Block block )
    {
        List<Player> players = NearbyPlayers.getNearby( block.getLocation() );

        if ( MinecraftVersion.isAtLeastVersion( MinecraftVersion.MC1_16_R3 ) )
        {
            MultiBlockChange multiBlockChange = new MultiBlockChange( players );

            List<Block> found = new ArrayList<>();

            for ( Block toUpdate : blocks )
            {
                for ( BlockFace face : BlockEffects.neighborFaces )
                {
                    Block relative = toUpdate.getRelative( face );

                    // Blocks are compared by equality, so a neighbour reached from two listed
                    // blocks is queued only once. For example, blocks at x=0 and x=2 share the
                    // neighbour at x=1, which gives 11 entries instead of 12.
                    if ( !found.contains( relative ) )
                    {
                        found.add( relative );

                        multiBlockChange.addBlock( relative.getLocation().toVector(), WrappedBlockData.createData( relative.getBlockData() ) );
                    }
                }
            }

            multiBlockChange.send();
        }
    }

    public static void spawnBreakParticles( Block block )
    {
        spawnParticles( block.getLocation(), block.getBlockData() );
    }

    public static void spawnParticles( Location location, BlockData blockData )
    {
        // Adding 0.5 on each axis centres the burst on the block. It spawns 40 particles with
        // about 0.233 spread per axis and speed 0.09, using `blockData` for their look.
        location.getWorld().spawnParticle( Particle.BLOCK_CRACK, location.clone().add( 0.5, 0.5, 0.5 ), 40, 0.2333333333333333, 0.2333333333333333, 0.2333333333333333, 0.09, blockData );
    }

    public static void sendBlockChange( BlockData blockData, Location location )
    {
        // A null state is ignored; otherwise each nearby player sees `blockData` at `location`
        // while the world keeps its real block.
        if ( blockData == null )
        {
            return;
        }

        for ( Player player : NearbyPlayers.getNearby( location ) )

            player.sendBlockChange( location, blockData );
    }

    public static void sendBlockUpdates( Collection<Block> blocks, Block block )
    {
        // Checking the flag here as well skips the NearbyPlayers lookup when the feature is off.
        if ( !Features.multiBlockChangeEnabled )
        {
            return;
        }

        sendBlockStates( NearbyPlayers.getNearby( block.getLocation() ), blocks );
    }

    public static void sendBlockStates( List<Player> players, Collection<Block> blocks )
    {
        if ( !Features.multiBlockChangeEnabled )
        {
            return;
        }

        // Each block's current server-side data is sent, which overwrites any earlier fake state
        // at those positions for these players.
        MultiBlockChange multiBlockChange = new MultiBlockChange( players );

        for ( Block toUpdate : blocks )
        {
            WrappedBlockData data = WrappedBlockData.createData( toUpdate.getBlockData() );

            multiBlockChange.addBlock( toUpdate.getLocation().toVector(), data );
        }

        multiBlockChange.send();
    }

    public static void sendVectorStates( List<Player> players, World world, Collection<Vector> blocks )
    {
        if ( !Features.multiBlockChangeEnabled )
        {
            return;
        }

        MultiBlockChange multiBlockChange = new MultiBlockChange( players );

        for ( Vector toUpdate : blocks )
        {
            // The block is looked up in `world` at the vector's floored coordinates, while the
            // packet entry gets the vector itself.
            multiBlockChange.addBlock( toUpdate, WrappedBlockData.createData( toUpdate.toBlockVector().toLocation( world ).getBlock().getBlockData() ) );
        }

        multiBlockChange.send();
    }

    public static void sendBlockChanges( Collection<Block> blocks, Block block, BlockData blockData )
    {
        if ( !Features.multiBlockChangeEnabled )
        {
            return;
        }

        sendBlocksTo( NearbyPlayers.getNearby( block.getLocation() ), blocks, blockData );
    }

    public static void sendBlocksTo( List<Player> players, Collection<Block> blocks, BlockData blockData )
    {
        if ( !Features.multiBlockChangeEnabled )
        {
            return;
        }

        MultiBlockChange multiBlockChange = new MultiBlockChange( players );

        // One wrapped state is built and shared by every entry, so all listed blocks show the same
        // `blockData`.
        WrappedBlockData data = WrappedBlockData.createData( blockData );

        for ( Block toUpdate : blocks )
        {
            multiBlockChange.addBlock( toUpdate.getLocation().toVector(), data );
        }

        multiBlockChange.send();
    }

    public static void sendVectorsTo( List<Player> players, Collection<Vector> blocks, BlockData blockData )
    {
        if ( !Features.multiBlockChangeEnabled )
        {
            return;
        }

        MultiBlockChange multiBlockChange = new MultiBlockChange( players );

        // Works like sendBlocksTo but takes raw vectors, so no world lookup happens.
        WrappedBlockData data = WrappedBlockData.createData( blockData );

        for ( Vector toUpdate : blocks )
        {
            multiBlockChange.addBlock( toUpdate, data );
        }

        multiBlockChange.send();
    }

    public static void playBlockSound( Block block )
    {
        // The handler's getBreakSound can return null, as the 1.15 version does when its field
        // lookup fails. The sound plays at volume 1 and pitch 0.8.
        SoundPlayer.play( block.getLocation(), BlockEffects.getHandler().getBreakSound( block.getType() ), SoundCategory.BLOCKS, 1, 0.8f );
    }
}
