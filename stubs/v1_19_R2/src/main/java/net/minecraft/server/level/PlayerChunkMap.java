// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.Chunk;

import standin.StandInPlayer;

public class PlayerChunkMap {
    /** Sends the packet to the players tracking the entity, not to the entity itself. */
    public void a(Entity entity, Packet<?> packet) {
        for (StandInPlayer tracker : entity.bukkit().trackers())
            tracker.sent.add(packet);
    }

    /** Sends the chunk again, with its light, to the players who see it. */
    public void a(Chunk chunk) {
        for (StandInPlayer viewer : chunk.world.world.chunkViewers(chunk.x, chunk.z))
            viewer.sent.add(new ClientboundLevelChunkWithLightPacket(chunk, chunk.world.k().p(), null, null, true));
    }
}
