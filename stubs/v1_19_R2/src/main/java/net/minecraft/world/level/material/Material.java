// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.material;

import java.util.List;

/** What a block is made of, by the Bukkit materials of its blocks; blocks not listed here are solid. */
public final class Material {
    public static final Material a = new Material(false, "AIR CAVE_AIR VOID_AIR");
    public static final Material e = new Material(false, "OAK_SAPLING BIRCH_SAPLING DANDELION POPPY");
    public static final Material g = new Material(false, "SEAGRASS");
    public static final Material i = new Material(false, "GRASS FERN DEAD_BUSH VINE TALL_GRASS LARGE_FERN");
    public static final Material j = new Material(true, "WATER");
    public static final Material l = new Material(true, "LAVA");
    public static final Material z = new Material(false, "OAK_LOG BIRCH_LOG OAK_PLANKS");
    public static final Material F = new Material(false, "OAK_LEAVES BIRCH_LEAVES");
    public static final Material Q = new Material(false, "SUNFLOWER LILAC ROSE_BUSH PEONY");
    private static final Material solid = new Material(false, "");
    private static final List<Material> all = List.of(a, e, g, i, j, l, z, F, Q);

    private final boolean liquid;
    private final List<String> materials;

    private Material(boolean liquid, String materials) {
        this.liquid = liquid;
        this.materials = List.of(materials.split(" "));
    }

    /** The material of blocks of the Bukkit material. */
    public static Material of(org.bukkit.Material material) {
        for (Material m : all)
            if (m.materials.contains(material.name()))
                return m;
        return solid;
    }

    /** A liquid. */
    public boolean a() {
        return liquid;
    }
}
