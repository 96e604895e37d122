// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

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
    public List<Map.Entry<Object, Object>> values() {
        return new ArrayList<>(values.values.entrySet());
    }
}
