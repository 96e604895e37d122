// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network;

import io.netty.channel.Channel;

import standin.StandInPlayer;

public class NetworkManager {
    private final StandInPlayer player;
    public Channel m;

    public NetworkManager(StandInPlayer player) {
        this.player = player;
        m = player.channel;
    }

    /** Whether the connection is open: its player is online. */
    public boolean h() {
        return player.online && m.isOpen();
    }
}
