// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

public record RayTrace(Vec3D from, Vec3D to, BlockCollisionOption block, FluidCollisionOption fluid, Entity entity) {
    public enum BlockCollisionOption {
        COLLIDER, OUTLINE, VISUAL
    }

    public enum FluidCollisionOption {
        NONE, SOURCE_ONLY, ANY
    }
}
