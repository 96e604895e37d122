// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import standin.StandInPlayer;

public class PlayerConnection {
    public final NetworkManager networkManager;
    private final StandInPlayer player;

    public PlayerConnection(StandInPlayer player) {
        this.player = player;
        networkManager = new NetworkManager(player);
    }

    /** Sends the packet to the player. */
    public void sendPacket(Packet<?> packet) {
        player.sent.add(packet);
    }
}
