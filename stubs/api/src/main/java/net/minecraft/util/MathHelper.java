// Stand-in for the server internals of 1.19.4 to 1.20.4 (the Minecraft server, a host program; not served).
package net.minecraft.util;

public final class MathHelper {
    private MathHelper() {
    }

    /** The floor of the value. */
    public static int a(double value) {
        return (int) Math.floor(value);
    }
}
