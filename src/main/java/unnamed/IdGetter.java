package unnamed;

/**
 * ObjectBox's id getter (long getId(T)); it adds nothing.
 */
public interface IdGetter<T> extends io.objectbox.internal.IdGetter<T> {
}
