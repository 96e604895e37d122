// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

/** The entity's synced values as they were when the packet was made. */
public record PacketPlayOutEntityMetadata(int entityId, List<Map.Entry<Object, Object>> values) implements Packet<Object> {
    public PacketPlayOutEntityMetadata(int entityId, DataWatcher watcher, boolean all) {
        this(entityId, new ArrayList<>(watcher.values.values.entrySet()));
    }
}
