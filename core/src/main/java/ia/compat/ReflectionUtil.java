package ia.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reflection that never throws checked exceptions: lookups give null when nothing matches, and what they find is
 * made accessible.
 */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    /**
     * The first field declared with exactly this type, in owner or else in its superclasses.
     */
    public static Field findFieldByType(Class<?> owner, Class<?> fieldType) {
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == fieldType) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    public static void setFieldValue(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            ErrorLogger.logException("Failed to set field " + field.getName(), e);
        }
    }

    public static Object readField(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            ErrorLogger.logException("Failed to read field " + field.getName(), e);
            return null;
        }
    }

    public static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * The value of the index-th static field of owner that has this type.
     */
    public static Object getStaticFieldValue(Class<?> owner, Class<?> fieldType, int index) {
        int found = 0;
        for (Field field : owner.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == fieldType && found++ == index) {
                field.setAccessible(true);
                return readField(field, null);
            }
        }
        return null;
    }

    public static <T> Constructor<T> getConstructor(Class<T> owner, Class<?>... parameterTypes) {
        try {
            Constructor<T> constructor = owner.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
