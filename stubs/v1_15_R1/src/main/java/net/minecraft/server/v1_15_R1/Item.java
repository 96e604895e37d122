// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;

/** A kind of item, one per material; a block's is an ItemBlock. */
public class Item {
    private static final Map<Material, Item> items = new EnumMap<>(Material.class);
    public final Material material;

    protected Item(Material material) {
        this.material = material;
    }

    public static synchronized Item of(Material material) {
        return items.computeIfAbsent(material, m -> m.isBlock() ? new ItemBlock(Block.of(m)) : new Item(m));
    }
}
