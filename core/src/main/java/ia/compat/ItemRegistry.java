package ia.compat;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The tags of the custom items met so far, one per material and model number.
 */
public final class ItemRegistry {
    private static final ItemRegistry instance = new ItemRegistry();
    private final Map<Material, Map<Integer, ItemTag>> tags = new HashMap<>();

    private ItemRegistry() {
    }

    public static ItemRegistry getInstance() {
        return instance;
    }

    /**
     * The item's tag, or null when it is not a custom item.
     */
    public ItemTag getItemTag(ItemStack item) {
        if (!ItemTag.isCustomItem(item))
            return null;
        int model = item.getItemMeta().getCustomModelData();
        return tags.computeIfAbsent(item.getType(), k -> new HashMap<>()).computeIfAbsent(model, k -> new ItemTag(item.getType(), k));
    }
}
