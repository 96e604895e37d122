// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import java.util.Set;

/** The kinds of block the stand-in tells apart, by what the server asks of them. */
public record Material(String name, boolean isLiquid, boolean isReplaceable) {
    public static final Material AIR = new Material("air", false, true);
    public static final Material WATER = new Material("water", true, true);
    public static final Material LAVA = new Material("lava", true, true);
    public static final Material REPLACEABLE_PLANT = new Material("replaceable_plant", false, true);
    public static final Material EARTH = new Material("earth", false, false);
    public static final Material STONE = new Material("stone", false, false);
    private static final Set<String> plants = Set.of("GRASS", "FERN", "DEAD_BUSH", "VINE", "TALL_GRASS", "LARGE_FERN", "SEAGRASS");

    static Material of(org.bukkit.Material m) {
        if (m.isAir())
            return AIR;
        if (m == org.bukkit.Material.WATER)
            return WATER;
        if (m == org.bukkit.Material.LAVA)
            return LAVA;
        if (plants.contains(m.name()))
            return REPLACEABLE_PLANT;
        return m == org.bukkit.Material.DIRT || m == org.bukkit.Material.GRASS_BLOCK ? EARTH : STONE;
    }
}
