// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server;

import net.minecraft.core.IRegistryCustom;

public class MinecraftServer {
    private static final MinecraftServer server = new MinecraftServer();
    /** Its registries. */
    public final IRegistryCustom l = new IRegistryCustom();

    public static MinecraftServer getServer() {
        return server;
    }
}
