// Stand-in for the 1.20.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.level.block.Block;

import org.bukkit.Material;

public final class TagsBlock {
    private TagsBlock() {
    }

    /** Leaves. */
    public static final TagKey<Block> t = new TagKey<>(Set.of(Material.OAK_LEAVES, Material.BIRCH_LEAVES));
    /** Logs. */
    public static final TagKey<Block> O = new TagKey<>(Set.of(Material.OAK_LOG, Material.BIRCH_LOG));
}
