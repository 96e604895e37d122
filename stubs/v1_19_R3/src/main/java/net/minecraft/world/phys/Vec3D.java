// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.phys;

public class Vec3D {
    public final double c, d, e;

    public Vec3D(double x, double y, double z) {
        c = x;
        d = y;
        e = z;
    }
}
