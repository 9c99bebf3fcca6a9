/*
 * Plain mutable holder of a page name, passed to PermissionRequest.start.
 */
package unnamed;

/**
 * The page a permission request starts from.
 */
public class PageInfo {

    public String name;

    public PageInfo(String name) {
        this.name = name;
    }
}
