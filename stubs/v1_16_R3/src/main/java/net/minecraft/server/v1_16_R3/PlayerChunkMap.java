// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import standin.StandInEntity;
import standin.StandInPlayer;

public class PlayerChunkMap {
    private final World world;
    /** The trackers of the entities of its world, by entity id. */
    public final TrackedEntities trackedEntities = new TrackedEntities();

    public PlayerChunkMap(World world) {
        this.world = world;
    }

    public class TrackedEntities {
        /** The tracker of the entity with the id while it is in the world, else null. */
        public EntityTracker get(int id) {
            StandInEntity entity = world.world.getStandInServer().getEntity(id);
            return entity != null && entity.getWorld() == world.world ? new EntityTracker(entity) : null;
        }
    }

    public record EntityTracker(StandInEntity entity) {
        /** Sends the packet to the players tracking the entity and, when it is a player, to itself. */
        public void broadcastIncludingSelf(Packet<?> packet) {
            for (StandInPlayer tracker : entity.trackers())
                tracker.sent.add(packet);
            if (entity instanceof StandInPlayer self)
                self.sent.add(packet);
        }
    }
}
