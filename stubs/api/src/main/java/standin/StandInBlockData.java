// Stand-in server core (the Minecraft server is a host program, not served): a block state, its material and properties.
package standin;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public final class StandInBlockData implements BlockData {
    private final Material material;
    private final TreeMap<String, String> properties;

    public StandInBlockData(Material material) {
        this(material, new TreeMap<>());
    }

    private StandInBlockData(Material material, TreeMap<String, String> properties) {
        this.material = material;
        this.properties = properties;
    }

    public String get(String property) {
        return properties.get(property);
    }

    /** A new state with one property changed; states are values, as the server's are. */
    public StandInBlockData with(String property, String value) {
        TreeMap<String, String> changed = new TreeMap<>(properties);
        changed.put(property, value);
        return new StandInBlockData(material, changed);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public String getAsString() {
        String id = "minecraft:" + material.name().toLowerCase();
        if (properties.isEmpty())
            return id;
        StringBuilder s = new StringBuilder(id).append('[');
        properties.forEach((k, v) -> s.append(k).append('=').append(v).append(','));
        s.setCharAt(s.length() - 1, ']');
        return s.toString();
    }

    @Override
    public StandInBlockData clone() {
        // Returns this same object, where Bukkit returns a separate copy.
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInBlockData d && d.material == material && d.properties.equals(properties);
    }

    @Override
    public int hashCode() {
        return Objects.hash(material, properties);
    }

    @Override
    public String toString() {
        return getAsString();
    }
}
