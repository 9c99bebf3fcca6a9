/*
 * Flowable operator that pairs each upstream item with the time elapsed since the previous one,
 * measured by the given scheduler in the given unit. subscribeActual wraps each subscriber in
 * TimeIntervalSubscriber, which records the scheduler time at subscription and, on every onNext,
 * emits a Timed holding the item and the gap. Requests, cancellation, errors and completion pass
 * straight through.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Scheduler;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.schedulers.Timed;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.TimeUnit;

public final class TimeIntervalOperator<T>
        extends FlowableWithUpstream<T, Timed<T>> {
    public final Scheduler scheduler;

    public final TimeUnit unit;

    public TimeIntervalOperator(Flowable<T> source, TimeUnit unit, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
        this.unit = unit;
    }

    @Override
    public void subscribeActual(Subscriber<? super Timed<T>> s) {
        source.subscribe(new TimeIntervalSubscriber<T>(s, unit, scheduler));
    }

    public static final class TimeIntervalSubscriber<T> implements FlowableSubscriber<T>, Subscription {
        public final Subscriber<? super Timed<T>> downstream;

        public final Scheduler scheduler;

        public final TimeUnit unit;

        public Subscription upstream;

        /**
         * Scheduler time of the previous item, or of subscription before the first item arrives.
         */
        public long lastTime;

        public TimeIntervalSubscriber(Subscriber<? super Timed<T>> actual, TimeUnit unit, Scheduler scheduler) {
            this.downstream = actual;
            this.scheduler = scheduler;
            this.unit = unit;
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(T t) {
            // Example in milliseconds: subscribed at 1000, items at 1250 and 1400 carry gaps of
            // 250 and 150.
            long now = scheduler.now(unit);
            long last = lastTime;
            lastTime = now;
            long delta = now - last;

            downstream.onNext(new Timed<T>(t, delta, unit));
        }

        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                // Set before downstream.onSubscribe, because a request made there can make an item
                // arrive at once and read lastTime.
                this.lastTime = scheduler.now(unit);
                this.upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }
    }
}
