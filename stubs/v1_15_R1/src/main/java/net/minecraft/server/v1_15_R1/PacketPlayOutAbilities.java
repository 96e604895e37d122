// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

/** The abilities as they were when the packet was made. */
public class PacketPlayOutAbilities implements Packet<Object> {
    public final boolean invulnerable;
    public final boolean flying;
    public final boolean canFly;
    public final boolean instabuild;
    public final float flyingSpeed;
    public final float walkingSpeed;

    public PacketPlayOutAbilities(PlayerAbilities abilities) {
        invulnerable = abilities.isInvulnerable;
        flying = abilities.isFlying;
        canFly = abilities.canFly;
        instabuild = abilities.canInstantlyBuild;
        flyingSpeed = abilities.flySpeed;
        walkingSpeed = abilities.walkSpeed;
    }
}
