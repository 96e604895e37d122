// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import java.util.List;
import java.util.Map;

public record PacketPlayOutEntityMetadata(int entityId, List<Map.Entry<Object, Object>> values) implements Packet<Object> {
    /** All the watcher's values, or only those changed since they were last sent. */
    public PacketPlayOutEntityMetadata(int entityId, DataWatcher watcher, boolean all) {
        this(entityId, watcher.take(all));
    }
}
