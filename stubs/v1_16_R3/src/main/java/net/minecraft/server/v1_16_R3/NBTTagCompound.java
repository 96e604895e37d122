// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import java.util.HashMap;

/** Named values of an item's tag. */
public class NBTTagCompound extends HashMap<String, Object> {
    public void set(String key, Object value) {
        put(key, value);
    }

    public void setInt(String key, int value) {
        put(key, value);
    }

    public int getInt(String key) {
        return (Integer) getOrDefault(key, 0);
    }

    public boolean hasKey(String key) {
        return containsKey(key);
    }
}
