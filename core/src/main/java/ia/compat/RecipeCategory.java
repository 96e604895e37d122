package ia.compat;

/**
 * The recipe book category of a recipe; its name is the recipe's group.
 */
public class RecipeCategory {
    public final String name;

    public RecipeCategory(String name) {
        this.name = name;
    }
}
