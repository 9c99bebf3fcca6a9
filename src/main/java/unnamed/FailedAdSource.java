/*
 * An AdSource that carries the given source type but whose isReady always answers false.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * Holds the place of a source type whose ad SDK could not be created: it is never ready.
 */
public class FailedAdSource extends AdSource {

    public FailedAdSource(String sourceType) {
        super(sourceType);
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
