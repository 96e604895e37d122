// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

/** A registry entry; a direct holder just holds its value. */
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

    /** The entry of a registry. */
    public static class c<T> extends Holder<T> {
        public c(T value) {
            super(value);
        }
    }
}
