package ia.compat;

/**
 * Options a recipe was declared with; the recipe keeps them for the plug-in.
 */
public class RecipeOptions {
}
