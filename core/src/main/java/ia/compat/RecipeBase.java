/*
 * Subclasses choose a constructor. One builds the key from the plugin and a name; the other leaves
 * key and group null until setKey is called. Only the result is final.
 */
package ia.compat;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * A recipe of the plug-in: its key, group, result and category, and how many ingredients it takes.
 */
public abstract class RecipeBase {
    protected NamespacedKey key;
    protected String group;
    protected final ItemStack result;
    /**
     * The constructors here set neither category nor ingredientCount. They stay null and zero
     * unless a subclass assigns them, so getCategory can return null.
     */
    protected RecipeCategory category;
    protected int ingredientCount;

    protected RecipeBase(Plugin plugin, String key, String group, ItemStack result) {
        this.key = new NamespacedKey(plugin, key);
        this.group = group;
        this.result = result;
    }

    protected RecipeBase(ItemStack result) {
        this.result = result;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public void setKey(NamespacedKey key) {
        this.key = key;
    }

    public ItemStack getResult() {
        return result;
    }

    public RecipeCategory getCategory() {
        return category;
    }

    public abstract boolean hasIngredients();
}
