// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network;

import io.netty.channel.Channel;

import standin.StandInPlayer;

/** A player's connection: its netty channel. */
public class NetworkManager {
    private final StandInPlayer player;
    public Channel m;

    public NetworkManager(StandInPlayer player) {
        this.player = player;
        m = player.channel;
    }

    /** Connected: the player is online. */
    public boolean h() {
        return player.online;
    }
}
