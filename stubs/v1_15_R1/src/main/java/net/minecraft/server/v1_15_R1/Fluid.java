// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

/** The fluid at a position; empty when there is none. */
public record Fluid(FluidType type) {
    public boolean isEmpty() {
        return type == null;
    }

    public FluidType getType() {
        return type;
    }
}
