// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named values: strings, numbers and other tags. */
public class NBTTagCompound implements NBTBase {
    public final Map<String, Object> map = new LinkedHashMap<>();

    public void setString(String key, String value) {
        map.put(key, value);
    }

    public void setByte(String key, byte value) {
        map.put(key, value);
    }

    public void setInt(String key, int value) {
        map.put(key, value);
    }

    public void set(String key, NBTBase value) {
        map.put(key, value);
    }

    public void remove(String key) {
        map.remove(key);
    }
}
