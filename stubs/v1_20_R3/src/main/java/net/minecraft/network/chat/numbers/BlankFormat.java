// Stand-in for the 1.20.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.chat.numbers;

/** The score format that shows no number. */
public final class BlankFormat {
    public static final BlankFormat INSTANCE = new BlankFormat();

    private BlankFormat() {
    }
}
