// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

public class MinecraftServer {
    private static final MinecraftServer server = new MinecraftServer();
    private final IRegistryCustom registries = new IRegistryCustom();

    public static MinecraftServer getServer() {
        return server;
    }

    public IRegistryCustom getCustomRegistry() {
        return registries;
    }
}
