// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.DataValues;

/** An entity's synced values; it remembers which changed since they were last sent. */
public class DataWatcher {
    private final DataValues values;
    private final Set<Object> changed = new LinkedHashSet<>();

    public DataWatcher(DataValues values) {
        this.values = values;
    }

    public Object get(Object key) {
        return values.get(key);
    }

    public void set(Object key, Object value) {
        values.set(key, value);
        changed.add(key);
    }

    /** All values, or only the changed ones, which then count as sent. */
    List<Map.Entry<Object, Object>> take(boolean all) {
        List<Map.Entry<Object, Object>> taken = new ArrayList<>();
        for (Map.Entry<Object, Object> e : values.values.entrySet())
            if (all || changed.contains(e.getKey()))
                taken.add(Map.entry(e.getKey(), e.getValue()));
        if (!all)
            changed.clear();
        return taken;
    }
}
