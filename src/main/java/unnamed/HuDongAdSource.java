/*
 * An AdSource whose source type is always the fixed name "HuDong".
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * The built-in interactive-ad source; it needs no keys.
 */
public class HuDongAdSource extends AdSource {

    public HuDongAdSource() {
        super("HuDong");
    }
}
