// Stand-in for the server internals of 1.17.1 to 1.20.4 (the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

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
