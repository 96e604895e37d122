// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEffect;

public class PacketPlayOutNamedSoundEffect implements Packet<Object> {
    private Holder<SoundEffect> sound;

    public PacketPlayOutNamedSoundEffect(Holder<SoundEffect> sound) {
        this.sound = sound;
    }

    public Holder<SoundEffect> a() {
        return sound;
    }
}
