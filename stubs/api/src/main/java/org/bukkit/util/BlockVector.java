// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.util;

/** A vector of block coordinates: each component floored. */
public class BlockVector extends Vector {
    public BlockVector(double x, double y, double z) {
        super(Math.floor(x), Math.floor(y), Math.floor(z));
    }
}
