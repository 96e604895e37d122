// Stand-in for the 1.20.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.block.state;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

import org.bukkit.Material;

import standin.StandInBlockData;

/** A block state. */
public record IBlockData(StandInBlockData data) {
    /** Air. */
    public boolean i() {
        return data.getMaterial().isAir();
    }

    /** A fluid. */
    public boolean k() {
        return data.getMaterial() == Material.WATER || data.getMaterial() == Material.LAVA;
    }

    /** Its kind of block. */
    public Block b() {
        return Block.of(data.getMaterial());
    }

    /** In the tag. */
    public boolean a(TagKey<Block> tag) {
        return tag.materials().contains(data.getMaterial());
    }
}
