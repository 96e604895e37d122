// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

/** The abilities as they were when the packet was made. */
public record PacketPlayOutAbilities(boolean invulnerable, boolean flying, boolean canFly, boolean instabuild, float flyingSpeed,
                                     float walkingSpeed) implements Packet<Object> {
    public PacketPlayOutAbilities(PlayerAbilities a) {
        this(a.isInvulnerable, a.isFlying, a.canFly, a.canInstantlyBuild, a.flySpeed, a.walkSpeed);
    }
}
