// Stand-in for the server internals of 1.17.1 to 1.20.4 (the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.PlayerAbilities;

/** The abilities as they were when the packet was made. */
public class PacketPlayOutAbilities implements Packet<Object> {
    public final boolean invulnerable;
    public final boolean flying;
    public final boolean canFly;
    public final boolean instabuild;
    public final float flyingSpeed;
    public final float walkingSpeed;

    public PacketPlayOutAbilities(PlayerAbilities abilities) {
        invulnerable = abilities.a;
        flying = abilities.b;
        canFly = abilities.c;
        instabuild = abilities.d;
        flyingSpeed = abilities.f;
        walkingSpeed = abilities.g;
    }
}
