/*
 * Callers fill the final list directly; getItems returns that same list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions one screen asks for.
 */
public class PermissionGroup {

    public final List<PermissionItem> items = new ArrayList<>();

    public List<PermissionItem> getItems() {
        return items;
    }
}
