package unnamed;

/**
 * ObjectBox's cursor factory under the name the hand-written entity classes use; it adds nothing.
 */
public interface CursorFactory<T> extends io.objectbox.internal.CursorFactory<T> {
}
