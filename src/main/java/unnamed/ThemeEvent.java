/*
 * Adds nothing to BusMessage; it passes its code and payload straight to the parent.
 */
package unnamed;

/**
 * A theme page's event on the bus, with its data; BusMessage subscribers get it.
 */
public class ThemeEvent extends BusMessage<Object> {

    public ThemeEvent(int what, Object data) {
        super(what, data);
    }
}
