// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.material;

/** The kind of matter a block is made of. */
public final class Material {
    public static final Material a = new Material(false), e = new Material(false), g = new Material(false), i = new Material(false);
    public static final Material j = new Material(true), l = new Material(true);
    public static final Material z = new Material(false), F = new Material(false), J = new Material(false), Q = new Material(false);
    private final boolean liquid;

    private Material(boolean liquid) {
        this.liquid = liquid;
    }

    /** A liquid. */
    public boolean a() {
        return liquid;
    }

    /** Air a, plant e, replaceable plant g, water plant i, water j, lava l, wood z, leaves F, stone J. */
    public static Material of(org.bukkit.Material m) {
        String name = m.name();
        return switch (m) {
            case AIR, CAVE_AIR, VOID_AIR -> a;
            case WATER -> j;
            case LAVA -> l;
            case SEAGRASS -> i;
            case GRASS, FERN, DEAD_BUSH, VINE, TALL_GRASS, LARGE_FERN, SUNFLOWER, LILAC, ROSE_BUSH, PEONY -> g;
            case DANDELION, POPPY, OAK_SAPLING, BIRCH_SAPLING -> e;
            default -> name.endsWith("_LEAVES") ? F : name.endsWith("_LOG") || name.endsWith("_PLANKS") ? z : J;
        };
    }
}
