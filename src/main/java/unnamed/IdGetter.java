package unnamed;

/**
 * ObjectBox's id getter (long getId(T)) under the name the hand-written entity classes use; it
 * adds nothing.
 */
public interface IdGetter<T> extends io.objectbox.internal.IdGetter<T> {
}
