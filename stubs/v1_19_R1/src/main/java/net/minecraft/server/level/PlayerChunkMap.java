// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

import standin.StandInPlayer;

public class PlayerChunkMap {
    /** Sends the packet to the players tracking the entity, not to the entity itself. */
    public void a(Entity entity, Packet<?> packet) {
        for (StandInPlayer tracker : entity.bukkit().trackers())
            tracker.sent.add(packet);
    }
}
