// Stand-in for HeadLib (not served): sets a head item's skin texture.
package de.erethon.headlib;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

import standin.StandInItemMeta;

public final class HeadLib {
    private HeadLib() {
    }

    public static ItemStack setSkullOwner(ItemStack item, UUID id, String texture) {
        StandInItemMeta meta = (StandInItemMeta) item.getItemMeta();
        meta.setTexture(id, texture);
        ItemStack result = item.clone();
        result.setItemMeta(meta);
        return result;
    }
}
