// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

/** A value as the server holds it: a direct holder just holds its value. */
public class Holder<T> {
    private final T value;

    protected Holder(T value) {
        this.value = value;
    }

    public static <T> Holder<T> a(T value) {
        return new Holder<>(value);
    }

    public T a() {
        return value;
    }

    /** The holder of a registry entry. */
    public static class c<T> extends Holder<T> {
        c(T value) {
            super(value);
        }
    }
}
