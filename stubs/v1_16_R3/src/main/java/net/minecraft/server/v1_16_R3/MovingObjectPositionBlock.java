// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

/** A block hit at a point, on a face, or a miss. */
public class MovingObjectPositionBlock extends MovingObjectPosition {
    final EnumDirection direction;
    final BlockPosition block;

    public MovingObjectPositionBlock(Vec3D pos, EnumDirection direction, BlockPosition block, boolean inside) {
        super(EnumMovingObjectType.BLOCK, pos);
        this.direction = direction;
        this.block = block;
    }

    MovingObjectPositionBlock(Vec3D end) {
        super(EnumMovingObjectType.MISS, end);
        direction = null;
        block = null;
    }
}
