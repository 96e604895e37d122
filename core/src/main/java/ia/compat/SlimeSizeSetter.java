/*
 * Contract for setting a slime entity's size, implemented once per server version.
 */
package ia.compat;

import org.bukkit.entity.Entity;

public interface SlimeSizeSetter {
    void setSize(Entity slime, int size);
}
