// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network;

import io.netty.channel.Channel;

public class NetworkManager {
    public Channel m;

    public NetworkManager(Channel channel) {
        m = channel;
    }
}
