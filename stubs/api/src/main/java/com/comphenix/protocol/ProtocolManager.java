// Stand-in for ProtocolLib: served, but it cannot load beside a stand-in server (its PacketType and PacketContainer
// reflect on the running server's own classes).
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketListener;

import java.util.Collection;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface ProtocolManager {
    PacketContainer createPacket(PacketType type);

    void sendServerPacket(Player receiver, PacketContainer packet);

    void sendServerPacket(Player receiver, PacketContainer packet, boolean filters);

    void receiveClientPacket(Player sender, PacketContainer packet, boolean filters);

    void addPacketListener(PacketListener listener);

    void removePacketListener(PacketListener listener);

    Collection<PacketListener> getPacketListeners();

    Entity getEntityFromID(World container, int id);
}
