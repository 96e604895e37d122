// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.phys;

public abstract class MovingObjectPosition {
    public enum EnumMovingObjectType {
        /** Nothing hit. */
        a,
        /** A block hit. */
        b,
        /** An entity hit. */
        c
    }

    private final EnumMovingObjectType type;
    private final Vec3D location;

    protected MovingObjectPosition(EnumMovingObjectType type, Vec3D location) {
        this.type = type;
        this.location = location;
    }

    public EnumMovingObjectType c() {
        return type;
    }

    public Vec3D e() {
        return location;
    }
}
