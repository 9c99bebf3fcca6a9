/*
 * Wraps the default EventBus: register skips a subscriber that is already on it, and post wraps a
 * number in a fresh MessageEvent.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers subscribers on the app's bus and posts events by their number.
 */
public class EventPoster {

    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, which this check avoids.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * Reaches both MessageEvent and BusMessage subscribers.
     */
    public static void post(int what) {
        EventBus.getDefault().post(new MessageEvent(what));
    }
}
