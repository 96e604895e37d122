// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.inventory;

/** An open window: its id and kind. */
public class Container {
    public final int j;
    private final Containers<?> type;

    public Container(int id, Containers<?> type) {
        this.j = id;
        this.type = type;
    }

    public Containers<?> a() {
        return type;
    }
}
