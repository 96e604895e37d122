// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.util;

public final class MathHelper {
    private MathHelper() {
    }

    /** The floor of the value. */
    public static int a(double value) {
        return (int) Math.floor(value);
    }
}
