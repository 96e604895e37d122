/*
 * Implements the block operations for the 1.15 R1 server on its internal classes. It unwraps
 * CraftBukkit objects to their handles and turns Bukkit coordinates into BlockPosition values.
 * Sounds are read through reflection on named fields and mapped to Bukkit Sound constants by name.
 * Placement is tested by building a use context and asking the material's item. Ticks, observer
 * power and fluid ticks act on the chunk or world at the block's position, and resetBlock and
 * setRedstonePower do nothing here.
 */
package ia.compat;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_15_R1.BlockActionContext;
import net.minecraft.server.v1_15_R1.BlockObserver;
import net.minecraft.server.v1_15_R1.BlockPosition;
import net.minecraft.server.v1_15_R1.Chunk;
import net.minecraft.server.v1_15_R1.EntityPlayer;
import net.minecraft.server.v1_15_R1.EnumDirection;
import net.minecraft.server.v1_15_R1.EnumHand;
import net.minecraft.server.v1_15_R1.EnumInteractionResult;
import net.minecraft.server.v1_15_R1.GeneratorAccess;
import net.minecraft.server.v1_15_R1.IBlockData;
import net.minecraft.server.v1_15_R1.ItemActionContext;
import net.minecraft.server.v1_15_R1.ItemBlock;
import net.minecraft.server.v1_15_R1.ItemStack;
import net.minecraft.server.v1_15_R1.MinecraftKey;
import net.minecraft.server.v1_15_R1.MovingObjectPositionBlock;
import net.minecraft.server.v1_15_R1.NBTTagCompound;
import net.minecraft.server.v1_15_R1.NBTTagList;
import net.minecraft.server.v1_15_R1.SoundEffect;
import net.minecraft.server.v1_15_R1.SoundEffectType;
import net.minecraft.server.v1_15_R1.TileEntity;
import net.minecraft.server.v1_15_R1.TileEntityMobSpawner;
import net.minecraft.server.v1_15_R1.Vec3D;
import net.minecraft.server.v1_15_R1.WorldServer;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_15_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_15_R1.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(type = BlockHandler.class, version = Version.v1_15_R1)
public class BlockHandlerV1_15 implements BlockHandler
{
    /**
     * Rewrites the spawner at `block` so that it spawns an invisible marker armor stand without a
     * base plate, wearing the custom block's item and its CustomModelData. The spawner's NBT is
     * saved, edited and loaded back. The block must hold a mob spawner tile entity, or the cast or
     * the save call fails.
     */
    @Deprecated
    @Override
    public void setSpawnerItem( Block block, CustomItem customBlock )
    {
        Location location = block.getLocation();

        BlockPosition position = new BlockPosition( location.getBlockX(), location.getBlockY(), location.getBlockZ() );

        TileEntity tileEntity = ( (CraftWorld) location.getWorld() ).getHandle().getTileEntity( position );

        TileEntityMobSpawner spawner = (TileEntityMobSpawner) tileEntity;

        NBTTagCompound nbt = new NBTTagCompound();

        spawner.save( nbt );

        NBTTagList armorItems = new NBTTagList();

        NBTTagCompound blockItem = new NBTTagCompound();
        NBTTagCompound emptyItem1 = new NBTTagCompound();
        NBTTagCompound emptyItem2 = new NBTTagCompound();
        NBTTagCompound emptyItem3 = new NBTTagCompound();

        // The id is the lowercased type name, so a type printing as STONE gives minecraft:stone.
        blockItem.setString( "id", "minecraft:" + customBlock.getType().toString().toLowerCase() );
        blockItem.setByte( "Count", (byte) 1 );

        NBTTagCompound tag = new NBTTagCompound();

        tag.setInt( "CustomModelData", customBlock.getCustomModelData() );

        blockItem.set( "tag", tag );

        // ArmorItems runs from feet to head, so the three empty compounds fill feet, legs and
        // chest, and the item lands on the head.
        armorItems.add( emptyItem3 );
        armorItems.add( emptyItem2 );
        armorItems.add( emptyItem1 );
        armorItems.add( blockItem );

        NBTTagCompound spawnData = new NBTTagCompound();

        spawnData.setString( "id", "minecraft:armor_stand" );
        spawnData.setByte( "Invisible", (byte) 1 );
        spawnData.setByte( "NoBasePlate", (byte) 1 );
        spawnData.setByte( "Marker", (byte) 1 );
        spawnData.set( "ArmorItems", armorItems );

        // With SpawnPotentials removed, SpawnData is the only entity description left for the
        // spawner.
        nbt.remove( "SpawnPotentials" );

        nbt.set( "SpawnData", spawnData );

        spawner.load( nbt );
    }

    /**
     * Takes the sound type of the material's default state and reads its field z as a SoundEffect,
     * then that effect's field a as its key. The key becomes a constant name by changing dots to
     * underscores and upper-casing, so block.stone.step gives BLOCK_STONE_STEP. A missing or
     * inaccessible field prints the trace and returns null. A key with no matching constant makes
     * valueOf throw IllegalArgumentException, which is not caught here.
     */
    @Override
    public Sound getStepSound( Material mat )
    {
        try
        {
            net.minecraft.server.v1_15_R1.Block block = CraftMagicNumbers.getBlock( mat );

            SoundEffectType soundEffectType = block.getStepSound( block.getBlockData() );

            java.lang.reflect.Field stepSoundField = SoundEffectType.class.getDeclaredField( "z" );

            stepSoundField.setAccessible( true );

            SoundEffect stepSound = (SoundEffect) stepSoundField.get( soundEffectType );

            java.lang.reflect.Field minecraftKeyField = SoundEffect.class.getDeclaredField( "a" );

            minecraftKeyField.setAccessible( true );

            MinecraftKey key = (MinecraftKey) minecraftKeyField.get( stepSound );

            return Sound.valueOf( key.getKey().replace( ".", "_" ).toUpperCase() );
        } catch ( IllegalAccessException | NoSuchFieldException e )
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same lookup as getStepSound but reads field B, so block.stone.break would give
     * BLOCK_STONE_BREAK.
     */
    @Override
    public Sound getBreakSound( Material mat )
    {
        try
        {
            net.minecraft.server.v1_15_R1.Block block = CraftMagicNumbers.getBlock( mat );

            SoundEffectType soundEffectType = block.getStepSound( block.getBlockData() );

            java.lang.reflect.Field breakSoundField = SoundEffectType.class.getDeclaredField( "B" );

            breakSoundField.setAccessible( true );

            SoundEffect breakSound = (SoundEffect) breakSoundField.get( soundEffectType );

            java.lang.reflect.Field minecraftKeyField = SoundEffect.class.getDeclaredField( "a" );

            minecraftKeyField.setAccessible( true );

            MinecraftKey key = (MinecraftKey) minecraftKeyField.get( breakSound );

            return Sound.valueOf( key.getKey().replace( ".", "_" ).toUpperCase() );
        } catch ( IllegalAccessException | NoSuchFieldException e )
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a placement context for the player at `location` and asks the material's ItemBlock whether
     * placement succeeds. Any result other than FAIL counts as placeable. Any exception, including
     * a material whose item is not an ItemBlock, gives false.
     */
    @Override
    public boolean canPlace( Player p, Location location, Material material )
    {
        net.minecraft.server.v1_15_R1.Block block = CraftMagicNumbers.getBlock( material );

        try
        {
            EntityPlayer player = ( (CraftPlayer) p ).getHandle();

            BlockPosition blockPosition = new BlockPosition( location.getBlockX(), location.getBlockY(), location.getBlockZ() );

            // The hit faces the first direction returned for the player, at block position `location`.
            MovingObjectPositionBlock hit = new MovingObjectPositionBlock( new Vec3D( 0, 0, 0 ), EnumDirection.a( player )[0], blockPosition, false );

            ItemActionContext ctx = new ItemActionContext( player, EnumHand.MAIN_HAND, hit );

            // Forces an ItemStack of the material's item into the context's field f; the final
            // true lets writeField bypass access checks.
            FieldUtils.writeField( ctx, "f", new ItemStack( block.getItem() ), true );

            BlockActionContext blockCtx = new BlockActionContext( ctx );

            // Field a of the block context is set to true, again with forced access.
            FieldUtils.writeField( blockCtx, "a", true, true );

            ItemBlock item = (ItemBlock) block.getItem();

            return item.a( blockCtx ) != EnumInteractionResult.FAIL;

        } catch ( Exception e )
        {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Runs the stored state's tick logic once, right away, with the world's random source, instead
     * of waiting for a scheduled tick.
     */
    @Override
    public void tickBlock( Block block )
    {
        Chunk chunk = ( (CraftChunk) block.getChunk() ).getHandle();

        BlockPosition position = new BlockPosition( block.getX(), block.getY(), block.getZ() );

        IBlockData blockData = chunk.getType( position );

        blockData.getBlock().tick( blockData, chunk.world.worldData.world, position, chunk.world.random );
    }

    @Override
    public void updateNeighbors( Block block )
    {
        Chunk chunk = ( (CraftChunk) block.getChunk() ).getHandle();

        BlockPosition position = new BlockPosition( block.getX(), block.getY(), block.getZ() );

        // The state is read from the chunk, so it is whatever is stored at that position now, not
        // a Bukkit snapshot.
        IBlockData blockData = chunk.getType( position );

        blockData.a( chunk.getWorld(), position, 0 );
    }

    @Override
    public void scheduleTick( Block block )
    {
        Chunk chunk = ( (CraftChunk) block.getChunk() ).getHandle();

        GeneratorAccess generatorAccess = ( (CraftChunk) block.getChunk() ).getCraftWorld().getHandle();

        BlockPosition position = new BlockPosition( block.getX(), block.getY(), block.getZ() );

        IBlockData blockData = chunk.getType( position );

        net.minecraft.server.v1_15_R1.Block b = blockData.getBlock();

        // Queues a tick for the block type now at the position on the world's block tick list,
        // with 2 as the delay in ticks.
        generatorAccess.getBlockTickList().a( position, b, 2 );
    }

    @Override
    public void setPowered( Block block, boolean powered )
    {
        Chunk chunk = ( (CraftChunk) block.getChunk() ).getHandle();

        BlockPosition blockPosition = new BlockPosition( block.getX(), block.getY(), block.getZ() );

        IBlockData blockData = chunk.getType( blockPosition );

        // Writes a copy of the stored state, with the observer property b set to `powered`,
        // straight into the chunk. Setting a property that the state lacks throws an exception.
        chunk.setType( blockPosition, blockData.set( BlockObserver.b, powered ), false );

    }

    /**
     * Empty in this version, so calling it changes nothing.
     */
    @Override
    public void resetBlock( Block block )
    {
    }

    /**
     * Checks the six neighbouring positions and queues a fluid tick with delay 5 for each one
     * holding fluid. For example, water only above the block gives one queued tick and true, and
     * no fluid nearby gives false.
     */
    @Override
    public boolean spreadFluids( Block block )
    {
        WorldServer world = ( (CraftWorld) block.getWorld() ).getHandle();

        BlockPosition position = new BlockPosition( block.getX(), block.getY(), block.getZ() );

        boolean updateFluid = false;

        for ( EnumDirection enumDirection : EnumDirection.values() )
        {
            BlockPosition offset = offsetPosition( position, enumDirection );

            if ( !world.getFluid( offset ).isEmpty() )
            {
                world.getFluidTickList().a( offset, world.getFluid( offset ).getType(), 5 );

                updateFluid = true;
            }
        }

        return updateFluid;
    }

    /**
     * Empty here, so the interface's resetRedstonePower does nothing on 1.15 either.
     */
    @Override
    public void setRedstonePower( Block block, int power )
    {
    }

    private static BlockPosition offsetPosition( BlockPosition position, EnumDirection enumDirection )
    {
        // Adds the direction's unit step to each coordinate, so UP from (3, 64, 7) gives (3, 65,
        // 7).
        return new BlockPosition( position.getX() + enumDirection.getAdjacentX(), position.getY() + enumDirection.getAdjacentY(), position.getZ() + enumDirection.getAdjacentZ() );
    }
}
