// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

public abstract class MovingObjectPosition {
    public enum EnumMovingObjectType {
        MISS, BLOCK, ENTITY
    }

    protected final Vec3D pos;

    protected MovingObjectPosition(Vec3D pos) {
        this.pos = pos;
    }

    public abstract EnumMovingObjectType getType();

    public Vec3D getPos() {
        return pos;
    }
}
