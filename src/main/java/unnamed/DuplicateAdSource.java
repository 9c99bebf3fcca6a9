/*
 * Builds an AdSource with only the given source type name, adding no keys or setup of its own.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * Marks a source type that another source already serves.
 */
public class DuplicateAdSource extends AdSource {

    public DuplicateAdSource(String sourceType) {
        super(sourceType);
    }
}
