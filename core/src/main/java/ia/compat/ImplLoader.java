/*
 * load gets its constructor from getConstructor, which resolves the class with find, and then
 * calls it. find walks the list of names that classNames builds on first use and caches in a
 * static field. Most failures are logged through ErrorLogger and come back as null, so every
 * caller must check the result.
 */
package ia.compat;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import lonelibs.dev.lone.fastnbt.nms.Version;

/**
 * Finds, among the classes of this package on the classpath, the implementation of a type for the running server
 * version: the class annotated for that type and version, else a class that implements the type and carries no
 * annotation, which serves every version. Classes are looked at without being initialised, so other versions'
 * classes never run. Returns null when there is none; with optional false that is logged.
 */
public final class ImplLoader {
    private static final String PACKAGE = ImplLoader.class.getPackage().getName();
    /**
     * Null until the first scan. After that it is never rebuilt, so classes added to the package
     * later are not seen.
     */
    private static List<String> classNames;

    private ImplLoader() {
    }

    public static <T> T load(Class<T> type) {
        return load(type, false);
    }

    public static <T> T load(Class<T> type, boolean optional) {
        // No parameter types are passed here, so load can only use a no-argument constructor.
        Constructor<T> constructor = getConstructor(type, optional);
        if (constructor == null)
            return null;
        try {
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            // A constructor that throws arrives here wrapped in InvocationTargetException; this is
            // logged even when optional is true.
            ErrorLogger.logException("Failed to create the implementation of " + type.getSimpleName(), e);
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Constructor<T> getConstructor(Class<T> type, boolean optional, Class<?>... parameterTypes) {
        Class<?> implementation = find(type);
        if (implementation == null) {
            if (!optional)
                ErrorLogger.logError("No implementation of " + type.getSimpleName() + " for " + Version.get());
            return null;
        }
        try {
            // getDeclaredConstructor also finds non-public constructors, and setAccessible lets
            // newInstance call them.
            Constructor<T> constructor = (Constructor<T>) implementation.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor;
        } catch (NoSuchMethodException e) {
            ErrorLogger.logException("No such constructor in " + implementation.getName(), e);
            return null;
        }
    }

    private static Class<?> find(Class<?> type) {
        Version running = Version.get();
        // Holds the first class that fits without an annotation, as a fallback. It is used only if
        // the scan finds no annotated match.
        Class<?> unannotated = null;
        ClassLoader loader = ImplLoader.class.getClassLoader();
        for (String name : classNames()) {
            Class<?> c;
            try {
                // Passing false as the initialize flag loads the class without running its static
                // initialisers. Classes that fail to load or link are skipped without a log.
                c = Class.forName(name, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            VersionedImplementation annotation = c.getAnnotation(VersionedImplementation.class);
            if (annotation != null) {
                // Type and version must both match exactly. An annotated class for another version
                // is skipped even if it implements type.
                if (annotation.type() == type && annotation.version() == running)
                    return c;
            } else if (unannotated == null && type.isAssignableFrom(c) && c != type && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())) {
                // Only the first fitting class is kept, so when there are two unannotated
                // implementations the listing order decides.
                unannotated = c;
            }
        }
        return unannotated;
    }

    /**
     * Synchronized so that concurrent first calls share a single scan.
     */
    private static synchronized List<String> classNames() {
        if (classNames != null)
            return classNames;
        List<String> names = new ArrayList<>();
        String path = PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> roots = ImplLoader.class.getClassLoader().getResources(path);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                // Jar roots are read entry by entry; any other root is opened as a directory on
                // disk.
                if (root.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                        for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                            String entry = entries.nextElement().getName();
                            // Keeps only direct children of the package folder. For example, with
                            // path ia/compat, ia/compat/Foo.class passes, but
                            // ia/compat/sub/Bar.class fails because another slash follows.
                            if (entry.startsWith(path + "/") && entry.indexOf('/', path.length() + 1) < 0)
                                addClassName(names, entry.substring(path.length() + 1));
                        }
                    }
                } else {
                    // list gives null when the root is not a readable directory, hence the check
                    // below.
                    String[] files = new File(root.toURI()).list();
                    if (files != null)
                        for (String file : files)
                            addClassName(names, file);
                }
            }
        } catch (IOException | URISyntaxException e) {
            // After an error the names found so far are still cached, so the scan is not retried.
            ErrorLogger.logException("Failed to list the implementations", e);
        }
        classNames = names;
        return names;
    }

    private static void addClassName(List<String> names, String file) {
        // Names with $ are nested or anonymous classes and are skipped, so only top-level classes
        // can be found. For example, Foo.class becomes ia.compat.Foo.
        if (file.endsWith(".class") && !file.contains("$"))
            names.add(PACKAGE + "." + file.substring(0, file.length() - ".class".length()));
    }
}
