package ia.compat;

import java.util.ArrayList;

/**
 * The ingredients of a grid in slot order; its hash depends on that order.
 */
public class OrderedStackList extends ArrayList<RecipeIngredient> {
}
