package unnamed;

import android.view.View;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Optional-like result of a request: holds the parsed bean, or nothing when the request failed.
 */
public final class ThemeListResult<T> {

    private final T value;

    private ThemeListResult(T value) {
        this.value = value;
    }

    public static <T> ThemeListResult<T> of(T value) {
        return new ThemeListResult<>(value);
    }

    // For a generic findViewById(...) argument, which would otherwise be taken as an Object.
    public static <V extends View> ThemeListResult<V> of(V view) {
        return new ThemeListResult<>(view);
    }

    public static <T> ThemeListResult<T> ofNullable(T value) {
        return new ThemeListResult<>(value);
    }

    // A mapper that returns null gives an empty result.
    public <R> ThemeListResult<R> map(Function<? super T, ? extends R> mapper) {
        return new ThemeListResult<R>(value == null ? null : mapper.apply(value));
    }

    // Holds whether the value passes the test; empty when there is no value.
    public ThemeListResult<Boolean> filter(Predicate<? super T> predicate) {
        return mapToBoolean(predicate);
    }

    public ThemeListResult<Boolean> mapToBoolean(Predicate<? super T> predicate) {
        return new ThemeListResult<>(value == null ? null : predicate.test(value));
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }

    public void ifPresent(ValueCallback<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    public boolean isEmpty() {
        return value == null;
    }

    public ThemeListResult<T> onSuccess(ValueCallback<? super T> consumer) {
        ifPresent(consumer);
        return this;
    }

    public ThemeListResult<T> onError(Runnable action) {
        if (value == null) {
            action.run();
        }
        return this;
    }
}
