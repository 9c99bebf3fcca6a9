package unnamed;

/**
 * A bus event; the same as BusMessage under the name some callers use.
 */
public class Message<T> extends BusMessage<T> {

    public Message() {
    }

    public Message(int what, T data) {
        super(what, data);
    }
}
