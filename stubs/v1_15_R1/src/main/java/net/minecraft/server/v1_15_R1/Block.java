// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import java.util.EnumMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;

import standin.StandInBlockData;

/** A kind of block, one per material. */
public final class Block {
    private static final Map<Material, Block> blocks = new EnumMap<>(Material.class);
    public final Material material;

    private Block(Material material) {
        this.material = material;
    }

    public static synchronized Block of(Material material) {
        return blocks.computeIfAbsent(material, Block::new);
    }

    /** Its default state. */
    public IBlockData getBlockData() {
        return new IBlockData(new StandInBlockData(material));
    }

    public Item getItem() {
        return Item.of(material);
    }

    public SoundEffectType getStepSound(IBlockData state) {
        return new SoundEffectType(switch (material) {
            case GRASS_BLOCK, DIRT, OAK_LEAVES, BIRCH_LEAVES, GRASS, FERN -> "grass";
            case OAK_LOG, BIRCH_LOG, OAK_PLANKS, CHEST, CRAFTING_TABLE, NOTE_BLOCK -> "wood";
            case SAND, GRAVEL, GLASS -> material.name().toLowerCase();
            default -> "stone";
        });
    }

    /** A scheduled tick: sand and gravel fall onto the first block below them. */
    public void tick(IBlockData state, WorldServer world, BlockPosition pos, Random random) {
        if (material != Material.SAND && material != Material.GRAVEL)
            return;
        int y = pos.getY();
        while (y > 0 && world.world.getBlockData(pos.getX(), y - 1, pos.getZ()).getMaterial().isAir())
            y--;
        world.world.setType(pos.getX(), pos.getY(), pos.getZ(), Material.AIR);
        world.world.setBlockData(pos.getX(), y, pos.getZ(), state.data());
    }
}
