// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.block;

public enum Biome {
    PLAINS, FOREST, DESERT, OCEAN, RIVER, TAIGA, SWAMP, JUNGLE, THE_VOID, CUSTOM
}
