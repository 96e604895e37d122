// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.phys;

public class MovingObjectPositionBlock extends MovingObjectPosition {
    public MovingObjectPositionBlock(EnumMovingObjectType type, Vec3D location) {
        super(type, location);
    }
}
