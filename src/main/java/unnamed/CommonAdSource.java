/*
 * Builds the AdSource under the fixed source type "commonad" and adds no other setup.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * The built-in "commonad" source; it needs no keys.
 */
public class CommonAdSource extends AdSource {

    public CommonAdSource() {
        super("commonad");
    }
}
