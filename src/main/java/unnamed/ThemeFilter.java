package unnamed;

/**
 * A test on a list item, for StreamHelper.filter.
 */
public interface ThemeFilter<T> {

    boolean test(T item);
}
