package unnamed;

/**
 * A view's helper; TaskHeaderView holds one and calls nothing on it.
 */
public class ViewHelper {
}
