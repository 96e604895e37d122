// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

public class MinecraftKey {
    private final String namespace;
    private final String path;

    public MinecraftKey(String id) {
        int colon = id.indexOf(':');
        namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        path = colon < 0 ? id : id.substring(colon + 1);
    }

    /** Its path, the part after the namespace. */
    public String getKey() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
