/*
 * A process-wide singleton over one LinkedHashMap that is handed out directly. Callers fill and
 * read it in place, iteration follows the order source types were added, and access is not
 * synchronized.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ids of ad sources given after start, by source type.
 */
public class DynamicAdConfig {

    private static final DynamicAdConfig INSTANCE = new DynamicAdConfig();

    private final Map<String, List<String>> sourceIds = new LinkedHashMap<>();

    public static DynamicAdConfig getInstance() {
        return INSTANCE;
    }

    public Map<String, List<String>> getSourceIds() {
        return sourceIds;
    }
}
