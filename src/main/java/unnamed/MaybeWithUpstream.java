/*
 * Base for Maybe operators, which keep the MaybeSource they read from in source for subclasses to
 * subscribe to.
 */
package unnamed;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

/**
 * A Maybe built on an upstream Maybe (RxJava's own base for this is not public).
 */
public abstract class MaybeWithUpstream<T, R> extends Maybe<R> {

    protected final MaybeSource<T> source;

    public MaybeWithUpstream(MaybeSource<T> source) {
        this.source = source;
    }
}
