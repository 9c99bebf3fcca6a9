package unnamed;

/**
 * A bus event; the same as BusMessage.
 */
public class Message<T> extends BusMessage<T> {

    public Message() {
    }

    public Message(int what, T data) {
        super(what, data);
    }
}
