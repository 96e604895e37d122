// Stand-in for the Bukkit API (the Minecraft server is a host program, not served): the materials the code and its tests name.
package org.bukkit;

public enum Material {
    AIR, CAVE_AIR, VOID_AIR, STONE, GRANITE, DIRT, GRASS_BLOCK, COBBLESTONE, SAND, GRAVEL, BEDROCK, GLASS, OBSIDIAN,
    OAK_LOG, OAK_LEAVES, OAK_PLANKS, OAK_SAPLING, BIRCH_LOG, BIRCH_LEAVES, BIRCH_SAPLING, WATER, LAVA,
    GRASS, FERN, DEAD_BUSH, VINE, SUNFLOWER, LILAC, ROSE_BUSH, PEONY, TALL_GRASS, LARGE_FERN, SEAGRASS, DANDELION, POPPY,
    CHEST, FURNACE, SPAWNER, NOTE_BLOCK, REDSTONE_LAMP, LEVER, BARRIER, PLAYER_HEAD, CRAFTING_TABLE,
    POTION, DIAMOND, DIAMOND_SWORD, STICK, IRON_INGOT, GOLD_INGOT, PAPER, BOOK, APPLE, BREAD, WHEAT, STRING, FEATHER,
    LEATHER_HELMET;

    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    /** Whether the block has a collision box: air, fluids, plants, saplings and levers have none. */
    public boolean isSolid() {
        return isBlock() && !isAir() && (ordinal() < GRASS.ordinal() || ordinal() > POPPY.ordinal())
                && this != OAK_SAPLING && this != BIRCH_SAPLING && this != WATER && this != LAVA && this != LEVER;
    }

    /** The blocks come before POTION, the first item that is no block. */
    public boolean isBlock() {
        return ordinal() < POTION.ordinal();
    }
}
