// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.DataValues;

public class DataWatcher {
    private final DataValues values;

    public DataWatcher(DataValues values) {
        this.values = values;
    }

    /** The values that are set, to send to clients. */
    public List<Map.Entry<Object, Object>> c() {
        return new ArrayList<>(values.values.entrySet());
    }

    /** Sets the value of the key. */
    public <T> void b(DataWatcherObject<T> key, T value) {
        values.set(key, value);
    }
}
