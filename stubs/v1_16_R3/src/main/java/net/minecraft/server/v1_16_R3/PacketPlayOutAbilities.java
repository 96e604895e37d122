// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

/** The abilities as they were when the packet was made. */
public record PacketPlayOutAbilities(boolean invulnerable, boolean flying, boolean canFly, boolean instabuild, float flyingSpeed,
                                     float walkingSpeed) implements Packet<Object> {
    public PacketPlayOutAbilities(PlayerAbilities abilities) {
        this(abilities.isInvulnerable, abilities.isFlying, abilities.canFly, abilities.canInstantlyBuild, abilities.flySpeed, abilities.walkSpeed);
    }
}
