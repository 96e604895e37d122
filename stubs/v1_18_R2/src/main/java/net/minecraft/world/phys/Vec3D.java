// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.phys;

public class Vec3D {
    public final double b, c, d;

    public Vec3D(double x, double y, double z) {
        b = x;
        c = y;
        d = z;
    }
}
