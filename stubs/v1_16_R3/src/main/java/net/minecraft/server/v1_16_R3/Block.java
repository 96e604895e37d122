// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

/** A kind of block, one per material; chests, furnaces and the like keep a tile entity. */
public class Block {
    private static final Map<org.bukkit.Material, Block> blocks = new EnumMap<>(org.bukkit.Material.class);
    private static final Set<org.bukkit.Material> withTileEntity = Set.of(org.bukkit.Material.CHEST, org.bukkit.Material.FURNACE,
            org.bukkit.Material.SPAWNER, org.bukkit.Material.PLAYER_HEAD);
    public final org.bukkit.Material material;

    Block(org.bukkit.Material material) {
        this.material = material;
    }

    public static synchronized Block of(org.bukkit.Material material) {
        return blocks.computeIfAbsent(material, m -> withTileEntity.contains(m) ? new BlockTileEntity(m) : new Block(m));
    }
}
