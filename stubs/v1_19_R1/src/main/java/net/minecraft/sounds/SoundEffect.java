// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.sounds;

import net.minecraft.resources.MinecraftKey;

public class SoundEffect {
    private final MinecraftKey key;

    public SoundEffect(MinecraftKey key) {
        this.key = key;
    }

    public MinecraftKey a() {
        return key;
    }
}
