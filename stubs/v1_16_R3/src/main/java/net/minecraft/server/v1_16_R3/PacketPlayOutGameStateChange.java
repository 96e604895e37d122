// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

public class PacketPlayOutGameStateChange {
    /** The kind of a game state change. */
    public static class a {
        public final int id;

        a(int id) {
            this.id = id;
        }
    }

    /** Change of game mode, the value being the mode's number. */
    public static final a d = new a(3);
}
