/*
 * Answers block questions for v1_16_R3 by reading server-side block state: material tests, rain,
 * tile-entity checks, height-map lookups, item ids and a fixed vegetation list. Material
 * comparisons use the server materials stored in the RegistryHolder given to the constructor, and
 * item ids are cached per Bukkit material after the first lookup.
 */
package ia.compat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.HeightMap.Type;
import net.minecraft.server.v1_16_R3.ITileEntity;
import net.minecraft.server.v1_16_R3.Item;

import org.bukkit.Chunk;
import org.bukkit.HeightMap;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.CraftChunk;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;
import org.bukkit.craftbukkit.v1_16_R3.util.CraftMagicNumbers;

@VersionedImplementation(type = BlockAdapter.class, version = Version.v1_16_R3)
public class BlockAdapter16R3 implements BlockAdapter {
    /**
     * Source of server materials keyed by MaterialKey; set only by the constructor, since
     * setRegistry ignores its argument.
     */
    private RegistryHolder holder;
    /**
     * Cache from Bukkit material to server item id, filled on first request by getItemId.
     */
    final HashMap<Material, Integer> itemIds = new HashMap<>();

    public BlockAdapter16R3(RegistryHolder holder){
        this.holder = holder;
    }

    @Override
    public Class getNmsClass() {
        return net.minecraft.server.v1_16_R3.Material.class;
    }

    @Override
    public boolean isBlockOfMaterial(Block block, MaterialKey materialKey) {
        // Compares the holder's server material for the key with the material of the block state
        // read from the chunk at the block's position.
        return ((net.minecraft.server.v1_16_R3.Material) holder.nmsMaterials.get(materialKey)).equals(
                ((CraftChunk)block.getChunk()).getHandle().getType(
                        new BlockPosition(block.getX(), block.getY(), block.getZ())
                ).getMaterial()
        );
    }

    @Override
    public boolean isRaining(Block block) {
        return ((CraftWorld)block.getWorld()).getHandle().isRainingAt(
                new BlockPosition(block.getX(), block.getY(), block.getZ()));
    }

    @Override
    public boolean hasTileEntity(org.bukkit.Material material) {
        // True when the server block for the material implements ITileEntity.
        return (CraftMagicNumbers.getBlock(material) instanceof ITileEntity);
    }

    @Override
    public boolean isTileEntityBlock(Block block) {
        // Looks the chunk up through the world using x>>4 and z>>4: block x = -17 lies in chunk
        // -2.
        return (((CraftWorld)block.getWorld()).getHandle().getChunkAt(block.getX()>>4, block.getZ()>>4)
                .getType(new BlockPosition(block.getX(), block.getY(), block.getZ()))
                .getBlock() instanceof ITileEntity);
    }

    @Override
    public boolean isReplaceable2(Block block) {
        return ((CraftBlock) block).getNMS().getMaterial().isReplaceable();
    }

    @Override
    public boolean isLiquid2(Block block) {
        return ((CraftBlock) block).getNMS().getMaterial().isLiquid();
    }

    @Override
    public boolean isAirBelow(Block block) {
        // Compared by reference to the AIR material constant.
        return ((CraftBlock) block.getRelative(BlockFace.DOWN)).getNMS().getMaterial()
                == net.minecraft.server.v1_16_R3.Material.AIR;
    }

    @Override
    public int getHighestBlockY(Chunk chunk, int x, int z, HeightMap heightMap) {
        // The Bukkit height map is converted first; x and z are passed on unchanged.
        return ((CraftChunk)chunk).getHandle().getHighestBlock(toNmsHeightMap(heightMap), x, z);
    }

    /**
     * Empty body: the holder from the constructor stays in use.
     */
    @Override
    public void setRegistry(RegistryHolder holder) {
    }

    public Type toNmsHeightMap(HeightMap heightMap){
        switch (heightMap){
            case MOTION_BLOCKING:
                return Type.MOTION_BLOCKING;
            case MOTION_BLOCKING_NO_LEAVES:
                return Type.MOTION_BLOCKING_NO_LEAVES;
            case OCEAN_FLOOR:
                return Type.OCEAN_FLOOR;
            case OCEAN_FLOOR_WG:
                return Type.OCEAN_FLOOR_WG;
            case WORLD_SURFACE:
                return Type.WORLD_SURFACE;
            case WORLD_SURFACE_WG:
                return Type.WORLD_SURFACE_WG;
            default:
                // Reached only for a Bukkit height map without a case above.
                throw new EnumConstantNotPresentException(Type.class, heightMap.name());
        }
    }

    @Override
    public int getItemId(org.bukkit.Material material) {
        Integer cachedId = itemIds.get(material);
        // The first call for a material computes the id and stores it; later calls return the
        // stored value without asking the server again.
        if(cachedId == null){
            cachedId = Item.getId(CraftMagicNumbers.getItem(material));
            itemIds.put(material, cachedId);
        }
        return cachedId;
    }

    /**
     * Fixed list checked by isVegetation with a linear contains; any material not listed counts as
     * not vegetation.
     */
    List<Material> vegetationMaterials = Arrays.asList(Material.GRASS, Material.FERN,
            Material.DEAD_BUSH, Material.VINE, Material.SUNFLOWER, Material.LILAC, Material.ROSE_BUSH, Material.PEONY,
            Material.TALL_GRASS, Material.LARGE_FERN, Material.SEAGRASS);

    @Override
    public boolean isVegetation(Material material) {
        return vegetationMaterials.contains(material);
    }
}
