// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.resources;

public class MinecraftKey {
    private final String namespace;
    private final String path;

    public MinecraftKey(String id) {
        int colon = id.indexOf(':');
        namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        path = colon < 0 ? id : id.substring(colon + 1);
    }

    public MinecraftKey(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Its path, without the namespace. */
    public String a() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
