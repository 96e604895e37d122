// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundChunksBiomesPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.Chunk;

import org.bukkit.entity.Player;

import standin.StandInPlayer;

public class PlayerChunkMap {
    /** How many chunks around its own a player sees. */
    public static final int VIEW_DISTANCE = 10;

    /** Sends the packet to the players tracking the entity, not to the entity itself. */
    public void a(Entity entity, Packet<?> packet) {
        for (StandInPlayer tracker : entity.bukkit().trackers())
            tracker.sent.add(packet);
    }

    /** Resends the biomes of the chunks: each player who sees some of them gets one packet of those. */
    public void a(List<Chunk> chunks) {
        Map<StandInPlayer, List<Chunk>> seen = new LinkedHashMap<>();
        for (Chunk chunk : chunks)
            for (Player p : chunk.world.world.getPlayers())
                if (Math.abs((p.getLocation().getBlockX() >> 4) - chunk.x) <= VIEW_DISTANCE && Math.abs((p.getLocation().getBlockZ() >> 4) - chunk.z) <= VIEW_DISTANCE)
                    seen.computeIfAbsent((StandInPlayer) p, k -> new ArrayList<>()).add(chunk);
        seen.forEach((player, seenChunks) -> player.sent.add(new ClientboundChunksBiomesPacket(seenChunks)));
    }

    public static class EntityTracker {
        private final Entity entity;

        public EntityTracker(Entity entity) {
            this.entity = entity;
        }

        /** Sends the packet to the players tracking the entity and, when it is a player, to itself. */
        public void b(Packet<?> packet) {
            for (StandInPlayer tracker : entity.bukkit().trackers())
                tracker.sent.add(packet);
            if (entity.bukkit() instanceof StandInPlayer self)
                self.sent.add(packet);
        }
    }
}
