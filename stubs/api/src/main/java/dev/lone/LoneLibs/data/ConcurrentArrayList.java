// Stand-in for the plug-in maker's own library (never fetched or recalled), written from this project's calls.
package dev.lone.LoneLibs.data;

import java.util.concurrent.CopyOnWriteArrayList;

/** A list safe to use from several threads. */
public class ConcurrentArrayList<T> extends CopyOnWriteArrayList<T> {
    public boolean containsKey(Object o) {
        return contains(o);
    }
}
