/*
 * Implementations decide what cancelling means; the interface carries no result or state.
 */
package unnamed;

/**
 * A pending piece of work that can be called off.
 */
public interface TaskHandle {

    void cancel();
}
