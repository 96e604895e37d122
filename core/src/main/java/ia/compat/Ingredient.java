/*
 * Holds a required item amount together with its custom-item flag and registry tag.
 */
package ia.compat;

class Ingredient {
    public int count;
    public boolean customItem;
    public ItemTag meta;

    public Ingredient(int count, boolean customItem, ItemTag meta) {
        this.count = count;
        this.customItem = customItem;
        this.meta = meta;
    }
}
