// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import standin.StandInPlayer;

public class PlayerConnection {
    private final StandInPlayer player;
    public final NetworkManager networkManager;

    public PlayerConnection(StandInPlayer player) {
        this.player = player;
        networkManager = new NetworkManager(player);
    }

    public void sendPacket(Packet<?> packet) {
        player.sent.add(packet);
    }
}
