// Stand-in for the 1.20.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

import standin.StandInPlayer;

public class ServerCommonPacketListenerImpl {
    protected final StandInPlayer player;
    private final NetworkManager connection;

    public ServerCommonPacketListenerImpl(StandInPlayer player) {
        this.player = player;
        this.connection = new NetworkManager(player.channel);
    }

    public boolean isDisconnected() {
        return !player.online;
    }

    /** Sends the packet to the player. */
    public void b(Packet<?> packet) {
        player.sent.add(packet);
    }
}
