// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import standin.StandInPlayer;

public class EntityPlayer extends Entity {
    public final PlayerConnection playerConnection;
    /** The player's abilities as the server holds them. */
    public final PlayerAbilities abilities = new PlayerAbilities();

    public EntityPlayer(StandInPlayer player) {
        super(player);
        playerConnection = new PlayerConnection(player);
    }

    /** Sends the player its abilities. */
    public void updateAbilities() {
        playerConnection.sendPacket(new PacketPlayOutAbilities(abilities));
    }
}
