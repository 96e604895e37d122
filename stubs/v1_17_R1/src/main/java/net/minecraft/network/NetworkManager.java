// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network;

import io.netty.channel.Channel;

import standin.StandInPlayer;

public class NetworkManager {
    private final StandInPlayer player;
    /** Its netty channel. */
    public Channel k;

    public NetworkManager(StandInPlayer player) {
        this.player = player;
        k = player.channel;
    }

    public boolean isConnected() {
        return player.online;
    }
}
