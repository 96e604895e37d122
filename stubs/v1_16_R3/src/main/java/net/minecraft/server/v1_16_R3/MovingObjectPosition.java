// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

public abstract class MovingObjectPosition {
    public enum EnumMovingObjectType {
        MISS, BLOCK, ENTITY
    }

    private final EnumMovingObjectType type;
    private final Vec3D pos;

    protected MovingObjectPosition(EnumMovingObjectType type, Vec3D pos) {
        this.type = type;
        this.pos = pos;
    }

    public EnumMovingObjectType getType() {
        return type;
    }

    public Vec3D getPos() {
        return pos;
    }
}
