// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import java.util.function.BiConsumer;

import standin.StandInServer;

/** Ticks scheduled at positions, run by the server's scheduler. */
public class TickList<T> {
    private final BiConsumer<BlockPosition, T> tick;

    public TickList(BiConsumer<BlockPosition, T> tick) {
        this.tick = tick;
    }

    /** Ticks the thing at the position after the delay, in game ticks. */
    public void a(BlockPosition pos, T type, int delay) {
        StandInServer.get().getScheduler().runTaskLater(null, () -> tick.accept(pos, type), delay);
    }
}
