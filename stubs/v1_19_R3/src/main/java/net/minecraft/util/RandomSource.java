// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    public static RandomSource a() {
        return new RandomSource();
    }
}
