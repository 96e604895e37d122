// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3D;

public record RayTrace(Vec3D from, Vec3D to, BlockCollisionOption block, FluidCollisionOption fluid, Entity entity) {
    public enum BlockCollisionOption {
        /** Collision shapes. */
        a,
        /** Outline shapes. */
        b
    }

    public enum FluidCollisionOption {
        a, b,
        /** Any fluid. */
        c
    }
}
