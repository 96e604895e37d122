// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.item;

import java.util.Locale;

import org.bukkit.Material;

public class Item {
    private final Material material;

    public Item(Material material) {
        this.material = material;
    }

    /** The translation key of its name. */
    public String a() {
        return (material.isBlock() ? "block" : "item") + ".minecraft." + material.name().toLowerCase(Locale.ROOT);
    }
}
