/*
 * Sets a slime's size on v1_19_R3. The first call finds EntitySlime's DataWatcherObject field by
 * its type and caches that field's value statically. Each call then casts the entity to CraftSlime
 * and passes the cached key and boxed size to aj().b on its handle.
 */
package ia.compat;

import java.lang.reflect.Field;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.monster.EntitySlime;

import org.bukkit.craftbukkit.v1_19_R3.entity.CraftSlime;
import org.bukkit.entity.Entity;

@VersionedImplementation(version = Version.v1_19_R3, type = SlimeSizeSetter.class)
public class SlimeSizeSetterV119R3 implements SlimeSizeSetter {
    /**
     * Null until a lookup succeeds, and shared by every instance.
     */
    static Object sizeKey = null;

    /**
     * slime must be a CraftSlime of this version, or the cast throws ClassCastException. size is
     * not validated.
     */
    @Override
    public void setSize(Entity slime, int size) {
        if(sizeKey == null) {
            try {
                // The size key is looked up by its type on the slime class
                Field field = ReflectionUtil.findFieldByType(EntitySlime.class, DataWatcherObject.class);
                // Throws when no field matches, so that case reaches the same catch as reflective
                // errors.
                if(field == null) throw new NullPointerException();
                sizeKey = ReflectionUtil.readField(field, null);
            } catch (Exception exception) {
                ErrorLogger.logError("Error getting SIZE field of Slime entity.");
                exception.printStackTrace();
                // Leaves sizeKey null, so this call applies nothing and the next one retries the
                // lookup.
                return;
            }
        }

        ((CraftSlime) slime).getHandle().aj().b((DataWatcherObject<Integer>)sizeKey, Integer.valueOf(size));
    }
}
