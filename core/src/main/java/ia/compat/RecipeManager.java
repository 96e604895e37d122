/*
 * Declares recipe operations keyed by NamespacedKey: registering, unregistering, filtering,
 * lookups, sending recipes to a player, resetting a cache and an optional furnace hook.
 */
package ia.compat;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Furnace;
import org.bukkit.entity.Player;

public interface RecipeManager {
    void register();
    void unregister();
    LinkedList filterRecipes(Collection<NamespacedKey> keys);

    Object getRecipe(NamespacedKey key);
    Object getRecipeData(NamespacedKey key);

    void sendRecipes(Player player, List recipes);

    void resetCache();

    /**
     * Empty by default, so implementations can leave it out.
     */
    default void applyFurnaceDefaults(Furnace furnace) {}
}
