/*
 * Looks up providers through java.util.ServiceLoader and returns the first one in iteration order;
 * any further providers are not returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the implementation of an SDK module's service declared on the class path, or null.
 */
public class ServicesLoader {

    public static <T> T getService(Class<T> service) {
        Iterator<T> found = ServiceLoader.load(service).iterator();
        return found.hasNext() ? found.next() : null;
    }
}
