// Stand-in for the server internals of 1.18.2 to 1.20.4 (the Minecraft server, a host program; not served).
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
