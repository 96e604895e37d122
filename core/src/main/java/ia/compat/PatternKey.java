package ia.compat;

/**
 * Identifies the shape of a recipe pattern, its rows as written.
 */
public record PatternKey(String rows) {
}
