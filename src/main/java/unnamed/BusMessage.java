/*
 * A plain mutable carrier: an int code saying what the event is and a payload of type T. The
 * no-argument constructor leaves what at 0 and data null.
 */
package unnamed;

/**
 * An event on the app's bus: what it is, and its data.
 */
public class BusMessage<T> {

    private int what;
    private T data;

    public BusMessage() {
    }

    public BusMessage(int what, T data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
