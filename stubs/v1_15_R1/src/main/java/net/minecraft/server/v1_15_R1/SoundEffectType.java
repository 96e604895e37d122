// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

/** The sounds of a kind of block. */
public class SoundEffectType {
    /** Step. */
    private final SoundEffect z;
    /** Break. */
    private final SoundEffect B;

    SoundEffectType(String group) {
        z = new SoundEffect(new MinecraftKey("block." + group + ".step"));
        B = new SoundEffect(new MinecraftKey("block." + group + ".break"));
    }
}
