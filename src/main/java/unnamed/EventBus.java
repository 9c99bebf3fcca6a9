package unnamed;

/**
 * The app's one event bus: greenrobot's default bus.
 */
public class EventBus {

    public static org.greenrobot.eventbus.EventBus getDefault() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }
}
