// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import io.netty.channel.Channel;

import standin.StandInPlayer;

/** A player's connection: its netty channel, open while the player is online. */
public class NetworkManager {
    public Channel channel;
    private final StandInPlayer player;

    public NetworkManager(StandInPlayer player) {
        this.player = player;
        channel = player.channel;
    }

    public boolean isConnected() {
        return player.online;
    }
}
