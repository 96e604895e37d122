// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;

public class PlayerChunkMap {
    private final World world;
    /** The trackers of the entities the server added to this world, by id. */
    public final Trackers trackedEntities = new Trackers();

    public PlayerChunkMap(World world) {
        this.world = world;
    }

    public class Trackers {
        public EntityTracker get(int id) {
            StandInEntity entity = StandInServer.get().getEntity(id);
            return entity != null && entity.getWorld() == world.world ? new EntityTracker(entity) : null;
        }
    }

    public static class EntityTracker {
        private final StandInEntity entity;

        public EntityTracker(StandInEntity entity) {
            this.entity = entity;
        }

        /** Sends the packet to the players tracking the entity and, when it is a player, to itself. */
        public void broadcastIncludingSelf(Packet<?> packet) {
            for (StandInPlayer tracker : entity.trackers())
                tracker.sent.add(packet);
            if (entity instanceof StandInPlayer self)
                self.sent.add(packet);
        }
    }
}
