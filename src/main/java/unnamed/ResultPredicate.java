package unnamed;

/**
 * A test on the value held by a ThemeListResult.
 */
public interface ResultPredicate<T> {

    boolean apply(T value);
}
