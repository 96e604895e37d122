// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

import standin.StandInPlayer;

public class PlayerConnection implements ServerPlayerConnection {
    private final StandInPlayer player;
    private final NetworkManager connection;

    public PlayerConnection(StandInPlayer player) {
        this.player = player;
        this.connection = new NetworkManager(player.channel);
    }

    public boolean isDisconnected() {
        return !player.online;
    }

    @Override
    public void a(Packet<?> packet) {
        player.sent.add(packet);
    }
}
