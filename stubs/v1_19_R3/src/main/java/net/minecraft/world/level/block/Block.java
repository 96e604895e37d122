// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.level.block.state.IBlockData;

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
    public IBlockData o() {
        return new IBlockData(new StandInBlockData(material));
    }

    @Override
    public String toString() {
        return "Block{" + material + "}";
    }
}
