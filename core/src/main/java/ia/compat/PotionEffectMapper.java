package ia.compat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Locale;

import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffectType;

/**
 * Maps Bukkit values to the server's own: equipment slots to the names the server's slot enum takes, and potion
 * effect types to the server's effect objects.
 */
public final class PotionEffectMapper {
    private static PotionEffectMapper instance;
    private final Method effectById;

    private PotionEffectMapper() {
        effectById = findEffectById();
    }

    public static PotionEffectMapper getInstance() {
        if (instance == null)
            instance = new PotionEffectMapper();
        return instance;
    }

    /**
     * HAND is "mainhand", OFF_HAND "offhand", the armour slots their own names in lower case.
     */
    public static String toSlotName(EquipmentSlot slot) {
        return switch (slot) {
            case HAND -> "mainhand";
            case OFF_HAND -> "offhand";
            default -> slot.name().toLowerCase(Locale.ROOT);
        };
    }

    /**
     * The running server's effect for the type, from the effect class's lookup by numeric id.
     */
    public Object toNmsEffect(PotionEffectType type) {
        try {
            return effectById.invoke(null, type.getId());
        } catch (IllegalAccessException | InvocationTargetException e) {
            ErrorLogger.logException("Failed to get the effect " + type.getName(), e);
            return null;
        }
    }

    private static Method findEffectById() {
        Class<?> effectClass = ReflectionUtil.findClass("net.minecraft.world.effect.MobEffectList");
        if (effectClass == null)
            return null;
        for (Method m : effectClass.getDeclaredMethods()) {
            if (Modifier.isStatic(m.getModifiers()) && m.getReturnType() == effectClass
                    && m.getParameterCount() == 1 && m.getParameterTypes()[0] == int.class) {
                m.setAccessible(true);
                return m;
            }
        }
        return null;
    }
}
