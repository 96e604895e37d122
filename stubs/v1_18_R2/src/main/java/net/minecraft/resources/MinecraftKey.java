// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.resources;

public record MinecraftKey(String namespace, String path) {
    public MinecraftKey(String id) {
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }

    /** Its path. */
    public String a() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
