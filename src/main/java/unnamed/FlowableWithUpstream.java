/*
 * Base for Flowable operators, which keep the Flowable they read from in source for subclasses to
 * subscribe to.
 */
package unnamed;

import io.reactivex.Flowable;

/**
 * A Flowable built on an upstream Flowable (RxJava's own base for this is not public).
 */
public abstract class FlowableWithUpstream<T, R> extends Flowable<R> {

    protected final Flowable<T> source;

    public FlowableWithUpstream(Flowable<T> source) {
        this.source = source;
    }
}
