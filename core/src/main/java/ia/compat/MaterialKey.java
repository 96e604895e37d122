package ia.compat;

/**
 * Names one of the server's block materials, such as "stone": the key under which RegistryHolder holds it.
 */
public record MaterialKey(String name) {
}
