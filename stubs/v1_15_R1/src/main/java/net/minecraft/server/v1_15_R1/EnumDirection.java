// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import java.util.Arrays;
import java.util.Comparator;

import org.bukkit.util.Vector;

public enum EnumDirection {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;

    EnumDirection(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The directions, nearest to where the entity looks first. */
    public static EnumDirection[] a(Entity entity) {
        Vector look = entity.bukkit().getLocation().getDirection();
        EnumDirection[] all = values();
        Arrays.sort(all, Comparator.comparingDouble(d -> -(d.x * look.getX() + d.y * look.getY() + d.z * look.getZ())));
        return all;
    }

    public int getAdjacentX() {
        return x;
    }

    public int getAdjacentY() {
        return y;
    }

    public int getAdjacentZ() {
        return z;
    }
}
