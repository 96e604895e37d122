// Stand-in for the 1.20.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.block;

import org.bukkit.Material;

/**
 * Only fifteen blocks are defined in this stub, while the game's Blocks class has a field for
 * every block.
 */
public final class Blocks {
    private Blocks() {
    }

    public static final Block i = Block.of(Material.GRASS_BLOCK);
    public static final Block bt = Block.of(Material.CHEST);
    public static final Block bu = Block.of(Material.FURNACE);
    public static final Block bv = Block.of(Material.SPAWNER);
    public static final Block bw = Block.of(Material.NOTE_BLOCK);
    public static final Block ff = Block.of(Material.REDSTONE_LAMP);
    public static final Block fg = Block.of(Material.LEVER);
    public static final Block iD = Block.of(Material.BARRIER);
    public static final Block iE = Block.of(Material.GLASS);
    public static final Block iF = Block.of(Material.OBSIDIAN);
    public static final Block iG = Block.of(Material.BEDROCK);
    public static final Block iH = Block.of(Material.CRAFTING_TABLE);
    public static final Block iI = Block.of(Material.PLAYER_HEAD);
    public static final Block rF = Block.of(Material.SAND);
    public static final Block kC = Block.of(Material.GRAVEL);
}
