/*
 * A process-wide singleton holding two maps. Each setter replaces its map wholesale rather than
 * merging, and getBannerMap returns the stored map itself rather than a copy.
 */
package unnamed;

import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.FloatAdData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The banner slots and float ads the server configured, by slot key.
 */
public class BannerCache {

    private static final BannerCache INSTANCE = new BannerCache();

    /**
     * Starts empty, so getBannerMap returns an empty map, not null, before any config is set.
     */
    private Map<String, List<BannerData.BannerInfo>> bannerMap = new HashMap<>();
    private Map<String, FloatAdData.FloatAdInfo> floatAds = new HashMap<>();

    public static BannerCache getInstance() {
        return INSTANCE;
    }

    public void setBannerConfigs(Map<String, List<BannerData.BannerInfo>> bannerConfigs) {
        this.bannerMap = bannerConfigs;
    }

    public Map<String, List<BannerData.BannerInfo>> getBannerMap() {
        return bannerMap;
    }

    public void setFloatAds(Map<String, FloatAdData.FloatAdInfo> floatAds) {
        this.floatAds = floatAds;
    }
}
