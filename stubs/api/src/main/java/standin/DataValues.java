// Stand-in server core (the Minecraft server is a host program, not served): an entity's synced data, by key.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataValues {
    public final Map<Object, Object> values = new LinkedHashMap<>();

    public void set(Object key, Object value) {
        values.put(key, value);
    }

    public Object get(Object key) {
        return values.get(key);
    }
}
