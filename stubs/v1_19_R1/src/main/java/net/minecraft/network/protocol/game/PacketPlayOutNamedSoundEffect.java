// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundEffect;

public class PacketPlayOutNamedSoundEffect implements Packet<Object> {
    private SoundEffect sound;

    public PacketPlayOutNamedSoundEffect(SoundEffect sound) {
        this.sound = sound;
    }

    public SoundEffect b() {
        return sound;
    }
}
