// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public record PacketPlayOutEntityMetadata(int entityId, List<?> values) implements Packet<Object> {
    /** The data watcher's values, all of them. */
    public PacketPlayOutEntityMetadata(int entityId, DataWatcher watcher, boolean all) {
        this(entityId, watcher.c());
    }
}
