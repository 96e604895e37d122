package ia.compat;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Names a custom item: its material and its model number, as a CustomItem has them.
 */
public record ItemTag(Material type, int customModelData) {
    /**
     * An item is a custom one when it carries a model number.
     */
    public static boolean isCustomItem(ItemStack item) {
        return item != null && item.hasItemMeta() && item.getItemMeta().hasCustomModelData();
    }
}
