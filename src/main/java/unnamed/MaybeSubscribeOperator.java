/*
 * Passes a Maybe through unchanged: subscribeActual wraps each downstream observer in
 * MaybeOperatorObserver and subscribes it to the source. The wrapper forwards success, error and
 * completion as received, and hands itself downstream as the Disposable, so disposal reaches the
 * upstream disposable it stored in onSubscribe.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class MaybeSubscribeOperator<T> extends MaybeWithUpstream<T, T> {

    public MaybeSubscribeOperator(MaybeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        source.subscribe(new MaybeOperatorObserver<T>(observer));
    }

    public static final class MaybeOperatorObserver<T> implements MaybeObserver<T>, Disposable {
        public final MaybeObserver<? super T> downstream;

        public Disposable disposable;

        public MaybeOperatorObserver(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            disposable.dispose();
            // Swaps in the DISPOSED marker after disposing, dropping the upstream reference;
            // isDisposed then reports true.
            disposable = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription, so the first upstream disposable stays in
            // place.
            if (DisposableHelper.validate(disposable, d)) {
                disposable = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {

            downstream.onSuccess(value);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
