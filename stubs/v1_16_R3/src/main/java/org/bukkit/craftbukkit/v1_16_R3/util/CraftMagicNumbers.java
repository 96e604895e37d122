// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_16_R3.util;

import net.minecraft.server.v1_16_R3.Block;
import net.minecraft.server.v1_16_R3.Item;

import org.bukkit.Material;

public final class CraftMagicNumbers {
    private CraftMagicNumbers() {
    }

    public static Block getBlock(Material material) {
        return Block.of(material);
    }

    public static Item getItem(Material material) {
        return Item.of(material);
    }
}
