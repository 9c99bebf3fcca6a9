package unnamed;

/**
 * The ad loader a ThemeData ad item holds. Only what ThemeData calls is here yet: destroy()
 * releases the loaded ad. The ad code extends this class.
 */
public class AdWorker {

    public void destroy() {
    }
}
