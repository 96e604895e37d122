// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

public record RayTrace(Vec3D from, Vec3D to, BlockCollisionOption block, FluidCollisionOption fluid, Entity entity) {
    public enum BlockCollisionOption {
        COLLIDER, OUTLINE
    }

    public enum FluidCollisionOption {
        NONE, SOURCE_ONLY, ANY
    }
}
