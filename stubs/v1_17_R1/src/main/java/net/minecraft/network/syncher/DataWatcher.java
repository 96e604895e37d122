// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.syncher;

import standin.DataValues;

public class DataWatcher {
    public final DataValues values;

    public DataWatcher(DataValues values) {
        this.values = values;
    }

    public <T> void set(DataWatcherObject<T> key, T value) {
        values.set(key, value);
    }
}
