// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.chunk;

public final class ChunkStatus {
    /** Fully generated. */
    public static final ChunkStatus o = new ChunkStatus();

    private ChunkStatus() {
    }
}
