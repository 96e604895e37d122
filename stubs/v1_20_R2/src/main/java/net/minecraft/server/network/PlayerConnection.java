// Stand-in for the 1.20.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.network;

import standin.StandInPlayer;

public class PlayerConnection extends ServerCommonPacketListenerImpl {
    public PlayerConnection(StandInPlayer player) {
        super(player);
    }
}
