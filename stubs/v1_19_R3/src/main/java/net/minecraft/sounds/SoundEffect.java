// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.sounds;

import net.minecraft.resources.MinecraftKey;

public class SoundEffect {
    private final MinecraftKey key;

    private SoundEffect(MinecraftKey key) {
        this.key = key;
    }

    public static SoundEffect a(MinecraftKey key) {
        return new SoundEffect(key);
    }

    public MinecraftKey a() {
        return key;
    }
}
