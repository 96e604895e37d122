package ia.compat;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lonelibs.dev.lone.fastnbt.nms.Version;

/**
 * Marks the implementation of type for one server version; ImplLoader picks it when that version runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface VersionedImplementation {
    Class<?> type();

    Version version();
}
