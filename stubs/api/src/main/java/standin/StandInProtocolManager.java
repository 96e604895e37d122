// Stand-in for ProtocolLib's protocol manager: packets sent to a player are recorded in its sent list, packets received
// from it in its fromClient list; with filters on, the listeners see them first. Sending to a
// player who is no longer online fails, as it does on a closed connection.
package standin;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class StandInProtocolManager implements ProtocolManager {
    private final List<PacketListener> listeners = new ArrayList<>();

    @Override
    public PacketContainer createPacket(PacketType type) {
        return new PacketContainer(type);
    }

    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet) {
        sendServerPacket(receiver, packet, true);
    }

    @Override
    public void sendServerPacket(Player receiver, PacketContainer packet, boolean filters) {
        StandInPlayer player = (StandInPlayer) receiver;
        if (!player.online)
            throw new IllegalStateException("Player " + player.getName() + " is not connected");
        if (filters) {
            PacketEvent event = PacketEvent.fromServer(this, packet, receiver);
            for (PacketListener l : new ArrayList<>(listeners))
                l.onPacketSending(event);
        }
        player.sent.add(packet);
    }

    @Override
    public void receiveClientPacket(Player sender, PacketContainer packet, boolean filters) {
        StandInPlayer player = (StandInPlayer) sender;
        if (filters) {
            PacketEvent event = PacketEvent.fromClient(this, packet, sender);
            for (PacketListener l : new ArrayList<>(listeners))
                l.onPacketReceiving(event);
        }
        player.fromClient.add(packet);
    }

    @Override
    public void addPacketListener(PacketListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removePacketListener(PacketListener listener) {
        listeners.remove(listener);
    }

    @Override
    public Collection<PacketListener> getPacketListeners() {
        return new ArrayList<>(listeners);
    }

    @Override
    public Entity getEntityFromID(World container, int id) {
        StandInEntity entity = StandInServer.get().getEntity(id);
        return entity != null && entity.getWorld() == container ? entity : null;
    }
}
