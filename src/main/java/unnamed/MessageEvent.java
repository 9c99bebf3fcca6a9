/*
 * A BusMessage whose data is a String; the one-argument constructor leaves the data null.
 */
package unnamed;

/**
 * A bus event with text data. Being a BusMessage, it also reaches BusMessage subscribers.
 */
public class MessageEvent extends BusMessage<String> {

    public MessageEvent() {
    }

    public MessageEvent(int what) {
        this(what, null);
    }

    public MessageEvent(int what, String data) {
        super(what, data);
    }
}
