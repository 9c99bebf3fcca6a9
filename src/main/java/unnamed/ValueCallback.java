/*
 * A single-method interface, so callers pass lambdas such as the loader's result handlers.
 */
package unnamed;

/**
 * Receives one value, e.g. a request's result.
 */
public interface ValueCallback<T> {

    void accept(T value);
}
