// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import io.netty.channel.Channel;

import standin.StandInPlayer;

public class NetworkManager {
    private final StandInPlayer player;
    public final Channel channel;

    public NetworkManager(StandInPlayer player) {
        this.player = player;
        channel = player.channel;
    }

    public boolean isConnected() {
        return player.online;
    }
}
