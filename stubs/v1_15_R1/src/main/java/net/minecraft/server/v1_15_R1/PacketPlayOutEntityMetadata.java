// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import java.util.List;
import java.util.Map;

public record PacketPlayOutEntityMetadata(int entityId, List<Map.Entry<Object, Object>> values) implements Packet<Object> {
    public PacketPlayOutEntityMetadata(int entityId, DataWatcher watcher, boolean all) {
        this(entityId, watcher.values());
    }
}
