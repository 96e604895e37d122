package ia.compat;

/**
 * Something that steers an entity each tick.
 */
public interface Controller {
}
