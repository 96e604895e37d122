// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

/** A sound played at a place; its sound may be swapped before it is sent. */
public class PacketPlayOutNamedSoundEffect implements Packet<Object> {
    public SoundEffect sound;
}
