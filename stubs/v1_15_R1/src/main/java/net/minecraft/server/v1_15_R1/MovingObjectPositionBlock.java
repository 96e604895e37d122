// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

public class MovingObjectPositionBlock extends MovingObjectPosition {
    private boolean miss;
    private final EnumDirection direction;
    private final BlockPosition position;

    public MovingObjectPositionBlock(Vec3D pos, EnumDirection direction, BlockPosition position, boolean inside) {
        super(pos);
        this.direction = direction;
        this.position = position;
    }

    /** A miss, ending at the position. */
    public static MovingObjectPositionBlock a(Vec3D pos, EnumDirection direction, BlockPosition position) {
        MovingObjectPositionBlock result = new MovingObjectPositionBlock(pos, direction, position, false);
        result.miss = true;
        return result;
    }

    @Override
    public EnumMovingObjectType getType() {
        return miss ? EnumMovingObjectType.MISS : EnumMovingObjectType.BLOCK;
    }

    public EnumDirection getDirection() {
        return direction;
    }

    public BlockPosition getBlockPosition() {
        return position;
    }
}
