// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit;

public enum TreeType {
    TREE, BIG_TREE, BIRCH, REDWOOD, JUNGLE, ACACIA, DARK_OAK, CHERRY
}
