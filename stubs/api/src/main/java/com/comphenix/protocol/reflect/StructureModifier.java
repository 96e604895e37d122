// Stand-in for ProtocolLib: served, but it cannot load beside a stand-in server (its PacketType and PacketContainer
// reflect on the running server's own classes).
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/** The fields of one kind of a packet, by index; a field never written reads as the kind's default. */
public class StructureModifier<T> {
    private final Map<Integer, Object> values;
    private final T defaultValue;
    private final Function<Class<?>, StructureModifier<?>> byType;

    public StructureModifier(Map<Integer, Object> values, T defaultValue, Function<Class<?>, StructureModifier<?>> byType) {
        this.values = values;
        this.defaultValue = defaultValue;
        this.byType = byType;
    }

    @SuppressWarnings("unchecked")
    public T read(int index) {
        return (T) values.getOrDefault(index, defaultValue);
    }

    public StructureModifier<T> write(int index, T value) {
        values.put(index, value);
        return this;
    }

    /** Unwritten fields already read as their defaults, as in a freshly built packet. */
    public StructureModifier<T> writeDefaults() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<T> getValues() {
        List<T> list = new ArrayList<>();
        for (Object v : new TreeMap<>(values).values())
            list.add((T) v);
        return list;
    }

    @SuppressWarnings("unchecked")
    public <R> StructureModifier<R> withType(Class<R> type) {
        return (StructureModifier<R>) byType.apply(type);
    }
}
