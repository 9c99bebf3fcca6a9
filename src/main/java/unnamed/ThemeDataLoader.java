/*
 * Keeps a static registry of loaders, each with its theme list, paging counters and owner-keyed
 * callbacks. load, reload, refresh and loadMore all go through request, which stamps a new
 * generation and sends classifyId, page and size. onAnswer drops stale answers, replaces the list
 * on page 1 or appends on later pages, updates paging, then hands the result to every callback,
 * success or not. The classifyId sent is the field's value when the parameters are built, so set
 * it before loading.
 */
package unnamed;

import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.util.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages through one theme list of the server (materialclassifyInfo). There is one loader per key (a
 * category id, or a list name such as "recommend_call_show"), so a list screen and the details screen
 * it opens share the same themes. Answers go to every bound callback, on the main thread.
 */
public class ThemeDataLoader {

    private static final String PATH = "/callshow-account/api/app/material/recommend/materialclassifyInfo";
    /**
     * Sent as size on every request; whether more pages exist comes from the server's hasNext
     * flag, not from how many themes came back.
     */
    private static final int PAGE_SIZE = 18;
    // Details asks for the next page this close to the end
    private static final int PREFETCH_DISTANCE = 3;
    /**
     * Only create and release touch it, both under the class lock; the instance fields have no
     * lock of their own.
     */
    private static final Map<String, ThemeDataLoader> LOADERS = new HashMap<>();

    private final List<ThemeData> themes = new ArrayList<>();
    /**
     * LinkedHashMap so callbacks are told in the order they were first bound; binding again with
     * the same owner replaces the callback but keeps its place.
     */
    private final Map<Object, ValueCallback<OptionalValue<ThemeListData>>> callbacks = new LinkedHashMap<>();
    private String refClassifyId;
    private boolean firstPage;
    // Page of the last answer, taken or failed; 0 before any
    private int currentPage;
    // Pages the list holds
    private int pageCount;
    /**
     * Starts true so the first loadMore may request; each successful answer overwrites it with the
     * server's flag, while a failed one leaves it.
     */
    private boolean hasNext = true;
    /**
     * Set by request and cleared only by a current-generation answer; while set, load skips its
     * fetch and loadMore does nothing, but reload and refresh still send.
     */
    private boolean loading;
    // Answers of a request that a later reload replaced are dropped
    private int generation;
    private volatile int firstVisiblePosition;

    public static synchronized ThemeDataLoader create(String key) {
        ThemeDataLoader loader = LOADERS.get(key);
        if (loader == null) {
            loader = new ThemeDataLoader();
            LOADERS.put(key, loader);
        }
        return loader;
    }

    /**
     * Drops the loader kept under this key, and unbinds the callbacks this owner (e.g. a request
     * tag) bound on any loader.
     */
    public static synchronized void release(String keyOrOwner) {
        // Removal runs first, so the loop below visits only the loaders still kept; an owner is
        // matched by equals against each callback map's keys.
        LOADERS.remove(keyOrOwner);
        for (ThemeDataLoader loader : LOADERS.values()) {
            loader.unbindCallback(keyOrOwner);
        }
    }

    // The home's first list also tells the server whether this is the app's first start.
    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setRefClassifyId(String refClassifyId) {
        this.refClassifyId = refClassifyId;
    }

    public String getClassifyId() {
        return refClassifyId;
    }

    public void setCallback(Object owner, ValueCallback<OptionalValue<ThemeListData>> callback) {
        callbacks.put(owner, callback);
    }

    public void unbindCallback(Object owner) {
        callbacks.remove(owner);
    }

    /**
     * Binds the callback and loads the first page unless there are themes already.
     */
    public void load(Object owner, ValueCallback<OptionalValue<ThemeListData>> callback) {
        setCallback(owner, callback);
        // Skips the fetch when themes exist, so a second screen on the same key hears nothing
        // until the next answer, or when a request is pending, whose answer will also reach this
        // callback.
        if (themes.isEmpty() && !loading) {
            reload(false);
        }
    }

    /**
     * Takes a list its caller paged itself.
     */
    public void load(List<ThemeData> list) {
        // Replaces the themes without touching page counters, hasNext or callbacks, so a later
        // loadMore still asks for pageCount plus one.
        themes.clear();
        themes.addAll(list);
    }

    /**
     * Loads page 1 again; clear empties the list at once instead of on the answer.
     */
    public void reload(boolean clear) {
        if (clear) {
            themes.clear();
            pageCount = 0;
        }
        request(1);
    }

    public void refresh() {
        request(1);
    }

    public void loadMore() {
        // Example: after pages 1 and 2 succeeded, pageCount is 2 and this asks for page 3; a
        // failed page 3 leaves pageCount at 2, so the next call asks for page 3 again.
        if (!loading && hasNext) {
            request(pageCount + 1);
        }
    }

    // Details shows the theme at position: near the end, the next page is fetched.
    public void prefetch(int position) {
        // Example: with 18 themes, positions 15 to 17 call loadMore, which itself ignores the call
        // while loading or past the last page; with an empty list every position qualifies.
        if (position >= themes.size() - PREFETCH_DISTANCE) {
            loadMore();
        }
    }

    public boolean hasData() {
        return !themes.isEmpty();
    }

    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * Lets the ad items load their ads anew when shown again, and forgets the scroll position.
     */
    public void reset() {
        for (ThemeData theme : themes) {
            if (theme.isAdvertisement()) {
                theme.releaseAdWorker();
            }
        }
        firstVisiblePosition = 0;
    }

    public List<ThemeData> getThemeDataList(boolean withAds) {
        List<ThemeData> list = new ArrayList<>();
        for (ThemeData theme : themes) {
            if (withAds || !theme.isAdvertisement()) {
                list.add(theme);
            }
        }
        return list;
    }

    // The details pager shows the ad pages too.
    public List<ThemeData> getThemeList() {
        return getThemeDataList(true);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setFirstVisiblePosition(int position) {
        firstVisiblePosition = position;
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    private void request(int page) {
        loading = true;
        // The generation is captured before sending, so onAnswer can tell whether a newer request
        // started since.
        final int requested = ++generation;
        RequestUtil.request(PATH, ThemeListData.class, params -> {
            params.put("classifyId", refClassifyId);
            params.put("page", page);
            params.put("size", PAGE_SIZE);
            if (firstPage && page == 1) {
                params.put("firstStartApp", CallShowApplication.getCallShowApplication().isFirstOpenApp());
            }
        }, result -> onAnswer(requested, page, result));
    }

    private void onAnswer(int requested, int page, OptionalValue<ThemeListData> result) {
        // A stale answer changes nothing and reaches no callback; loading stays true because the
        // newer request set it.
        if (requested != generation) {
            return;
        }
        loading = false;
        currentPage = page;
        ThemeListData.Data data = result.map(ThemeListData::getData).orElse(null);
        // An answer is taken only when it carries data and is not marked a failure; otherwise the
        // list and paging stay as they were, yet the callbacks below still get the result.
        if (data != null && !result.filter(BaseModel::isFailure).orElse(false)) {
            if (page == 1) {
                themes.clear();
            }
            if (data.getList() != null) {
                themes.addAll(data.getList());
            }
            pageCount = page;
            hasNext = data.isHasNext();
        }
        for (ValueCallback<OptionalValue<ThemeListData>> callback : new ArrayList<>(callbacks.values())) {
            callback.accept(result);
        }
    }
}
