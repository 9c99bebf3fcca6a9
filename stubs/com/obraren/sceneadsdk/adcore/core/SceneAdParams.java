package com.obraren.sceneadsdk.adcore.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's params: the app's ids and keys for each ad network, stored by source
 * type in the order the network's getters name them.
 */
public class SceneAdParams {

    private final Map<String, List<String>> keys = new HashMap<>();

    public SceneAdParams putKeys(String sourceType, String... ids) {
        keys.put(sourceType, Arrays.asList(ids));
        return this;
    }

    public List<String> getKeysByAdSource(String sourceType) {
        return keys.get(sourceType);
    }

    private String key(String sourceType, int index) {
        List<String> ids = keys.get(sourceType);
        return ids != null && index < ids.size() ? ids.get(index) : null;
    }

    public String getTuiaAppKey() { return key("tuia2", 0); }
    public String getGdtAppId() { return key("GDT", 0); }
    public String getCsjAppId() { return key("CSJ", 0); }
    public String getCsjMediationAppId() { return key("CSJMediation", 0); }
    public String getMobvistaAppId() { return key("mobvista", 0); }
    public String getMobvistaAppKey() { return key("mobvista", 1); }
    public String getTongWanAppKey() { return key("TongWan", 0); }
    public String getAdTalkAppKey() { return key("AdTalk", 0); }
    public String getKuaiShouAppId() { return key("KuaiShou", 0); }
    public String getSigmobAppId() { return key("Sigmob", 0); }
    public String getSigmobAppKey() { return key("Sigmob", 1); }
    public String getPlbAppKey() { return key("Plb", 0); }
    public String getVloveplayerAppId() { return key("Vloveplay", 0); }
    public String getVloveplayerApiKey() { return key("Vloveplay", 1); }
    public String getHongYiAppId() { return key("HongYi", 0); }
    public String getMercuryMediaId() { return key("YiXuan", 0); }
    public String getMercuryMediaKey() { return key("YiXuan", 1); }
    public String getOneWayAppId() { return key("OneWay", 0); }
    public String getBaiduAppId() { return key("baidu", 0); }
    public String getWangMaiAppKey() { return key("WangMai", 0); }
    public String getWangMaiApptoken() { return key("WangMai", 1); }
    public String getKleinAppId() { return key("Klein", 0); }
}
