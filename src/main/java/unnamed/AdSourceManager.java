/*
 * Builds and keeps the process-wide list of ad sources from a SceneAdParams configuration. The
 * constructor runs loadSources, which clears the list, may add a source obtained through
 * ServicesLoader, tries each keyed source type whose configured ids are all non-empty, adds two
 * sources by reflection, may merge plugin sources, publishes the names that loaded to
 * AdSourceRegistry and initializes the required types. initInstance must run before getInstance.
 * setPluginSources rebuilds the whole list, and loadDynamicSources adds types named by
 * DynamicAdConfig that addedSourceTypes does not yet hold.
 */
package unnamed;

import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.services.ITuiaAdService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdSourceManager {


    /**
     * Set under the class lock in initInstance; volatile so the unlocked first check there sees a
     * fully built manager.
     */
    public static volatile AdSourceManager instance = null;
    /**
     * initRequiredSources initializes these at the end of each load, and only when getAdSource
     * finds the type in adSources.
     */
    public final String[] requiredSourceTypes = {"CSJ"};
    /**
     * Cleared and refilled in place by loadSources, never replaced; it can hold FailedAdSource
     * placeholders for types the factory could not create.
     */
    public List<AdSource> adSources;
    public SceneAdParams params;
    /**
     * Null until setPluginSources; read only when loadSources runs with checkPlugins true.
     */
    public List<String> pluginSources;
    /**
     * Types that loaded for real. loadSources never clears it, so it spans reloads, and
     * loadDynamicSources uses it to skip types already present; failed types stay out, so a
     * dynamic load may try them again.
     */
    public Set<String> addedSourceTypes;

    public AdSourceManager(SceneAdParams params) {
        this.params = params;
        addedSourceTypes = new HashSet<>();
        // addedSourceTypes must exist before this call because the keyed adds inside loadSources
        // write to it.
        loadSources(false);
    }

    /**
     * @param params 用于确认当前需要获取哪些广告，并进行广告的统一初始化
     */
    public static AdSourceManager initInstance(SceneAdParams params) {
        // Only the first call builds the manager; later calls return it and ignore their params.
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                // Checked again under the lock so two threads that both passed the first check
                // build only one instance.
                if (instance == null) {
                    instance = new AdSourceManager(params);
                }
            }
        }

        return instance;
    }

    public static AdSourceManager getInstance() {
        // No params are available here, so initInstance must have run earlier in the process.
        if (instance == null) {
            throw new RuntimeException("SourceManager is not initialized!");
        }
        return instance;
    }

    private boolean addSource(String sourceType) {
        AdSource source = createSource(sourceType);
        // The entry is added even when it is a placeholder, so each attempted type shows up in
        // adSources; the return value tells whether a real source was created.
        adSources.add(source);
        return !(source instanceof FailedAdSource);
    }

    /**
     * 返回当前已加入的所有广告源
     */
    public List<AdSource> getAdSources() {
        // A copy, so a caller's list does not change when loadSources later clears and refills
        // adSources, and edits to it do not reach the manager.
        return new ArrayList<>(adSources);
    }

    private void loadPluginSources(List<String> availableSources) {
        if (pluginSources != null && pluginSources.size() > 0) {
            for (String pluginSource : pluginSources) {
                LogUtils.logi(null, "start load source " + pluginSource);
                AdSource adSource = getAdSource(pluginSource);
                // A plugin type already present as a real source (neither FailedAdSource nor
                // DuplicateAdSource) is skipped with an error log; an absent type or a placeholder
                // goes on to be added.
                if (adSource != null && !(adSource instanceof FailedAdSource) && !(adSource instanceof DuplicateAdSource)) {
                    if (TextUtils.isEmpty(pluginSource)) {
                        LogUtils.loge(null, "load source error : source is empty");
                    } else {
                        LogUtils.loge(null, "load source error : source : " + pluginSource + " \u5df2\u5b58\u5728");
                    }
                    continue;
                }
                // A plugin type is added only when params has at least one loader key for it; on
                // success it is also listed as available.
                List<String> loaderIds = this.params.getKeysByAdSource(pluginSource);
                if (loaderIds == null || loaderIds.size() <= 0) {
                    LogUtils.loge(null, "load source error : key is null");
                } else if (addSource(pluginSource)) {
                    availableSources.add(pluginSource);
                }
            }
        }
    }


    private AdSource createSource(String sourceType) {
        AdSource source = AdComponentLoaderFactory.tryCreateAdSource(sourceType);
        // A null from the factory becomes a FailedAdSource for the same type, which the error log
        // reports as the type's SDK dependency not being present.
        if (source != null) {
            LogUtils.logi(null, "add source: " + sourceType);
        } else {
            LogUtils.loge(null, "配置了" + sourceType + "广告ID,但" +
                    sourceType + "广告相关SDK依赖 不存在====" + sourceType + "广告初始化失败");
            source = new FailedAdSource(sourceType);
        }

        return source;
    }

    //开始初始化必需的广告源
    private void initRequiredSources() {
        for (String sourceType : requiredSourceTypes) {
            AdSource source = getAdSource(sourceType);
            // Types absent from adSources are passed over; init runs with the SDK application and
            // params only while the source reports it is not ready.
            if (source != null && !source.isReady()) {
                synchronized (sourceType) {
                    // Checked again inside the lock so two callers that both saw the source as not
                    // ready run init only once.
                    if (!source.isReady()) {
                        source.init(SceneAdSdk.getApplication(), SceneAdSdk.getParams());
                    }
                }
            }
        }
    }

    public AdSource getAdSource(String sourceType) {
        // Scans a snapshot of adSources and returns the first entry whose type matches, which may
        // be a FailedAdSource placeholder; returns null for a null type, a list not yet built or
        // no match.
        if (adSources != null && sourceType != null) {
            List<AdSource> sources = new ArrayList<>(adSources);
            for (int i = 0; i < sources.size(); i++) {
                AdSource source = sources.get(i);
                if (sourceType.equals(source.getSourceType())) {
                    return source;
                }
            }
        }

        return null;
    }


    /**
     * 按当前参数配置加载广告源
     */
    private void loadSources(boolean checkPlugins) {
        // Reused rather than replaced, so the same list object survives every reload.
        if (adSources == null) {
            adSources = new ArrayList<>();
        } else {
            adSources.clear();
        }
        //初始化Tuia广告
        try {
            if (!TextUtils.isEmpty(params.getTuiaAppKey())) {
                // 这里不为空 才会 初始化 tuia广告
                LogUtils.logi(null, "已配置TuiaAppId，开始尝试创建TuiaFoxAdSource");
                ITuiaAdService service = ServicesLoader.getService(ITuiaAdService.class);
                Object o = service.generateTuiaFoxAdSource();
                // Only an object that is an AdSource is added; anything else, null included, is
                // logged as a failed creation.
                if (o instanceof AdSource) {
                    LogUtils.logi(null, "创建TuiaFoxAdSource 成功");
                    adSources.add((AdSource) o);
                } else {
                    LogUtils.logw(null, "创建TuiaFoxAdSource 失败，请检查是否依赖tuia 广告模块");
                }
            } else {
                LogUtils.logi(null, "TuiaAppId，配置为空，不初始化Tuia");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Collects the types that loaded for real; only these reach AdSourceRegistry, and the two
        // reflective adds below are not part of it.
        List<String> availableSources = new ArrayList<>();
        // Each call passes every params value its type needs, and the type is attempted only when
        // all of them are non-empty; for the two-value types a missing key alone skips the type
        // with no log.
        addKeyedSource(availableSources, "GDT", params.getGdtAppId());
        addKeyedSource(availableSources, "CSJ", params.getCsjAppId());
        addKeyedSource(availableSources, "CSJMediation", params.getCsjMediationAppId());
        addKeyedSource(availableSources, "mobvista", params.getMobvistaAppId(), params.getMobvistaAppKey());
        addKeyedSource(availableSources, "TongWan", params.getTongWanAppKey());
        addKeyedSource(availableSources, "AdTalk", params.getAdTalkAppKey());
        addKeyedSource(availableSources, "KuaiShou", params.getKuaiShouAppId());
        addKeyedSource(availableSources, "Sigmob", params.getSigmobAppId(), params.getSigmobAppKey());
        addKeyedSource(availableSources, "Plb", params.getPlbAppKey());
        addKeyedSource(availableSources, "Vloveplay", params.getVloveplayerAppId(), params.getVloveplayerApiKey());
        addKeyedSource(availableSources, "HongYi", params.getHongYiAppId());
        addKeyedSource(availableSources, "YiXuan", params.getMercuryMediaId(), params.getMercuryMediaKey());
        addKeyedSource(availableSources, "OneWay", params.getOneWayAppId());
        // Keyed by the same app key that gates the ServicesLoader branch above, so one configured
        // key can lead to both entries.
        addKeyedSource(availableSources, "tuia2", params.getTuiaAppKey());
        addKeyedSource(availableSources, "baidu", params.getBaiduAppId());
        addKeyedSource(availableSources, "WangMai", params.getWangMaiAppKey(), params.getWangMaiApptoken());
        addKeyedSource(availableSources, "Klein", params.getKleinAppId());
        // Added by reflection with no ids, so they are attempted on every load; a failing
        // newInstance is printed and leaves no entry.
        addSourceClass("HuDong", HuDongAdSource.class);
        addSourceClass("commonad", CommonAdSource.class);

        // Plugins are merged only on reloads from setPluginSources; the constructor's load passes
        // false.
        if (checkPlugins) {
            loadPluginSources(availableSources);
        }
        // Runs after the plugin merge so plugin types are published too, and before the required
        // sources are initialized.
        AdSourceRegistry.getInstance(SceneAdSdk.getApplication()).updateAvailableSources(availableSources);
        initRequiredSources();
    }

    private boolean tryAddSource(String sourceType, String... ids) {
        // Returns false without creating anything when an id is empty; a FailedAdSource stays in
        // adSources but also yields false.
        if (hasEmptyId(ids)) {
            return false;
        }
        boolean added = addSource(sourceType);
        // checkSdkVersion either returns true or throws, so success of addSource alone decides
        // whether the type is recorded.
        if (added && checkSdkVersion(sourceType)) {
            addedSourceTypes.add(sourceType);
        }
        return added;
    }

    private boolean checkSdkVersion(String sourceType) {
        // Versions are compared only in debug builds; when both infos exist and the current code
        // is lower the load stops with an exception. Example: current code 300 against minimum 310
        // throws, and a missing info on either side passes.
        if (SceneAdSdk.isDebug()) {
            SdkVersionRegistry.VersionInfo version = SdkVersionRegistry.getCurrentVersion(sourceType);
            SdkVersionRegistry.VersionInfo minRequestVersion = SdkVersionRegistry.getMinVersion(sourceType);
            if (version != null && minRequestVersion != null && version.getVersionCode() < minRequestVersion.getVersionCode()) {
                throw new RuntimeException("请升级" + sourceType + "广告sdk版本至" + minRequestVersion.getVersionName());
            }
        }
        return true;
    }

    private void addRegisteredSource(String sourceType, String... ids) {
        // Bypasses the factory and uses the registered class's no-arg constructor; an unregistered
        // type throws at once.
        Class<? extends AdSource> sourceClass = adSourceClasses.get(sourceType);
        if (sourceClass == null) {
            throw new IllegalArgumentException("sourceClass not found");
        }
        if (hasEmptyId(ids)) {
            LogUtils.logw(null, "check source: " + sourceClass.getSimpleName() + " ids empty");
            return;
        }
        AdSource source = null;
        try {
            source = sourceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logw(null, sourceClass.getSimpleName() + ".newInstance() failed");
        }
        // Only a created instance is added; unlike addSource, a failed construction leaves no
        // placeholder.
        if (source != null) {
            adSources.add(source);
            addedSourceTypes.add(sourceType);
            LogUtils.logi(null, "add source: " + source.getClass().getSimpleName());
        }
    }

    private void addKeyedSource(List<String> availableSources, String sourceType, String... ids) {
        if (tryAddSource(sourceType, ids)) {
            availableSources.add(sourceType);
        }
    }

    private boolean hasEmptyId(String... ids) {
        // No ids at all counts as nothing empty, so id-less calls always proceed; otherwise one
        // null or empty id is enough, e.g. ids a1 and null return true.
        if (ids == null || ids.length == 0) return false;
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) return true;
        }
        return false;
    }

    private void addSourceClass(String sourceType, Class<? extends AdSource> sourceClass) {
        AdSource source = null;
        try {
            source = sourceClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (source != null) {
            adSources.add(source);
            addedSourceTypes.add(sourceType);
        }
    }

    public void loadDynamicSources() {
        Map<String, List<String>> configMap = DynamicAdConfig.getInstance().getSourceIds();
        for (String sourceType : configMap.keySet()) {
            List<String> sourceIds = configMap.get(sourceType);
            // A type is skipped when already in addedSourceTypes or when its id list is null or
            // empty.
            if (!addedSourceTypes.contains(sourceType) && sourceIds != null && sourceIds.size() > 0) {
                String[] idArray = sourceIds.toArray(new String[]{});
                LogUtils.logd("DynamicId", "开始动态初始化 adSource : " + sourceType + " " + Arrays.toString(idArray));
                // A type with an entry in adSourceClasses is built by reflection; any other goes
                // through the factory.
                if (adSourceClasses.containsKey(sourceType)) {
                    LogUtils.logd("DynamicId", "非组件化广告源");
                    addRegisteredSource(sourceType, idArray);
                } else {
                    LogUtils.logd("DynamicId", "组件化的广告源");
                    // The result is not used, so a type added here is not published to
                    // AdSourceRegistry, and a factory failure leaves a FailedAdSource in
                    // adSources.
                    tryAddSource(sourceType, idArray);
                }
            } else {
                LogUtils.logd("DynamicId", "adSource : " + sourceType + ", 已初始化过，不覆盖 ");
            }
        }
    }

    /**
     * 设置插件广告源并重新加载广告源
     *
     * @param pluginSourceList 渠道sdk插件的渠道名称
     */
    public void setPluginSources(List<String> pluginSourceList) {
        // Replaces the stored list, then rebuilds all sources with plugins merged.
        this.pluginSources = pluginSourceList;
        LogUtils.logw(null, "found plugin ad source : " + Arrays.toString(pluginSources.toArray()));
        loadSources(true);
    }


    /**
     * Type name to AdSource class for sources built by reflection; loadDynamicSources sends a type
     * to addRegisteredSource only when it has an entry here.
     */
    public static final Map<String, Class<? extends AdSource>> adSourceClasses = new HashMap<>();
}
