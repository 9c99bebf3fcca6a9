/*
 * of keeps the caller's list as given; filter walks it into a new list on each call and toList
 * returns a fresh copy, so order is kept and the returned list is never the one passed in.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * A small list stream: of(list).filter(test).toList().
 */
public class StreamHelper<T> {

    private final List<T> items;

    private StreamHelper(List<T> items) {
        this.items = items;
    }

    public static <T> StreamHelper<T> of(List<T> items) {
        return new StreamHelper<>(items);
    }

    public StreamHelper<T> filter(Predicate<T> filter) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (filter.test(item)) {
                kept.add(item);
            }
        }
        return new StreamHelper<>(kept);
    }

    public List<T> toList() {
        return new ArrayList<>(items);
    }
}
