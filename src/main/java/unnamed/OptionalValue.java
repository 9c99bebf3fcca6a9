/*
 * Holds one possibly null reference so callers can chain map, filter, a fallback and success or
 * failure callbacks instead of writing null checks. Every factory stores its argument as given, so
 * a null argument always gives an empty holder. map and filter build a new holder, while onSuccess
 * and onError return the same instance, so both can follow one lookup.
 */
package unnamed;

import android.view.View;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Optional-like holder of a value that may be missing: a request's parsed bean (nothing when the
 * request failed), a view, an ad.
 */
public final class OptionalValue<T> {

    /**
     * Null means empty; the field is final, so a holder's state is fixed when it is built.
     */
    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    public static <T> OptionalValue<T> of(T value) {
        return new OptionalValue<>(value);
    }

    // For a generic findViewById(...) argument, which would otherwise be taken as an Object.
    public static <V extends View> OptionalValue<V> of(V view) {
        return new OptionalValue<>(view);
    }

    public static <T> OptionalValue<T> ofNullable(T value) {
        return new OptionalValue<>(value);
    }

    // A mapper that returns null gives an empty result.
    public <R> OptionalValue<R> map(Function<? super T, ? extends R> mapper) {
        return new OptionalValue<R>(value == null ? null : mapper.apply(value));
    }

    // Holds whether the value passes the test; empty when there is no value.
    public OptionalValue<Boolean> filter(Predicate<? super T> predicate) {
        return new OptionalValue<>(value == null ? null : predicate.test(value));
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

    public OptionalValue<T> onSuccess(ValueCallback<? super T> consumer) {
        ifPresent(consumer);
        return this;
    }

    /**
     * Runs the action only when empty and returns this, so onSuccess(...).onError(...) covers both
     * outcomes of one value.
     */
    public OptionalValue<T> onError(Runnable action) {
        if (value == null) {
            action.run();
        }
        return this;
    }
}
