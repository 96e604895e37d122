// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

import standin.StandInPlayer;

public class PlayerConnection implements ServerPlayerConnection {
    private final StandInPlayer player;
    /** The connection to the client. */
    public final NetworkManager b;

    public PlayerConnection(StandInPlayer player) {
        this.player = player;
        this.b = new NetworkManager(player);
    }

    public boolean isDisconnected() {
        return !player.online;
    }

    @Override
    public void a(Packet<?> packet) {
        player.sent.add(packet);
    }
}
