/*
 * Shows a vertical, page-snapping feed of call-show themes, plays the video of the page that
 * settles on screen, and lets the user apply that theme as the call screen for all calls or for
 * picked contacts. initView calls initData to fill themeList and initialPosition from the launch
 * intent, then builds the adapter and wires the set-show button. That button may run an unlock ad;
 * every outcome then reaches setShowCurrentTheme, which records pendingTheme and either asks for
 * permission (request code 100, answered in onActivityResult) or opens the type/ring bottom sheet.
 * runSetThemeAfterPermission re-checks permissions and applies pendingTheme through setThemeNow
 * and doSetTheme. The activity registers on EventBus in onCreate and unregisters in onDestroy; bus
 * events carry set results, red-package visibility and resumption of a pending set. A back press
 * may show a preloaded back ad before finishWithResult returns the visible non-ad index.
 */
package com.obraren.callshow.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.DarkThemeDetailsAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.AddLikeOrUseCountData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.bean.ThemeDetailData;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.DarkVideoItemView;
import com.obraren.callshow.view.VideoPlayerView;
import com.obraren.callshow.view.dialog.PermissionDisagreeTipsDialog;
import com.obraren.callshow.view.dialog.ShareThemeDialog;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickTracker;
import unnamed.PageTracker;
import unnamed.RandomHelper;
import unnamed.SetThemeCallback;
import unnamed.LocalPrefs;
import unnamed.ThemeDataLoader;
import unnamed.ToastUtil;
import unnamed.BusMessage;
import unnamed.AdGate;
import unnamed.CallShowThemeManager;
import unnamed.AdWorker;
import unnamed.TaskHandle;
import unnamed.GuideHelper;
import unnamed.MessageEvent;
import unnamed.PermissionManager;
import unnamed.StatusBarUtils;
import unnamed.OptionalValue;
import org.greenrobot.eventbus.EventBus;
import unnamed.AdvertisementJumper;
import unnamed.AdListener;
import unnamed.LogUtils;
import unnamed.PermissionLauncher;
import unnamed.AdConfig;
import unnamed.ThreadUtils;
import unnamed.AppInitializer;
import unnamed.WebViewOpener;

public class DarkThemeDetailsActivity extends BaseActivity {

    /**
     * Bundle key under which onSaveInstanceState stores savedPosition.
     */
    public static final String KEY_SAVE_INSTANCE_STATE = "SaveInstanceState";
    /**
     * Request code that every launch overload passes to startActivityForResult.
     */
    public static final int REQUEST_CODE = 100;

    /**
     * Pager list. The adapter is built on themeList, so the layout manager's positions index
     * themeList directly, with ad entries included.
     */
    @BindView(R.id.activity_video_recyclerview)
    public RecyclerView mRecyclerView;

    /**
     * Red-package entry. Bus events 18 and 19 switch it between INVISIBLE and VISIBLE; a GONE
     * state is left unchanged by both.
     */
    @BindView(R.id.view_video_item_redpackage)
    public TextView tvRedPackage;

    /**
     * Made visible and filled by showStoreCheckToast in store-check mode only, and hidden by
     * hideToast after a store-check permission result.
     */
    @BindView(R.id.tv_permission_toast)
    public TextView tvToast;

    public final String TAG = DarkThemeDetailsActivity.class.getName();

    /**
     * Launch payload from extra "data1". Its type picks the loader and the push path, and its page
     * name is sent with every template tracking event.
     */
    public VideoActivityData activityData;
    /**
     * Adapter-ordered list that mixes themes and ad entries. On a push launch it starts empty and
     * later holds at most the single fetched theme.
     */
    public List<ThemeData> themeList;
    /**
     * Unlock ad created by loadSetShowAd. Any earlier worker is destroyed before a new one is
     * made, and the ad is shown as soon as it loads.
     */
    public AdWorker setShowAdWorker;
    public DarkThemeDetailsAdapter adapter;
    /**
     * One player shared by all pages. onVideoItemSelected moves it into the selected page's video
     * container, so at most one page holds it at a time.
     */
    public VideoPlayerView playerView;
    /**
     * Adapter position to open at. initData converts it from the non-ad count passed in "data2".
     */
    public int initialPosition;
    public int savedPosition = -1;
    /**
     * Theme that the set flow will apply. setShowCurrentTheme takes it from the visible page,
     * doSetTheme and onSetThemeSuccess read it, and bus events 460/461 do nothing while it is
     * null.
     */
    public ThemeData pendingTheme;
    /**
     * Read from prefs in initView. While true, onBackPressed skips the back ad and
     * finishWithResult clears the pref for later visits.
     */
    public boolean isFirstBack = false;
    /**
     * True when AdGate reported ads blocked at startup. While true, set-show skips the unlock ad
     * and onResume shows no guide. setShowCurrentTheme resets it to false.
     */
    public boolean isAdBlocked = false;
    public boolean isAdReady = false;
    /**
     * Keyed by adapter position. Holds true once that page's set-show click has entered the unlock
     * path, which changes the next click's branch and stops event 20 from disabling that page's
     * controls.
     */
    public LongSparseArray<Boolean> clickedMap = new LongSparseArray<>();
    /**
     * In-feed ad worker. isItemAdShowing compares its id with the visible page's ad redirect id.
     */
    public AdWorker itemAdWorker;
    public ContactInfo contact;
    /**
     * Built on first use in showThemeSelectDialog and set to null whenever close or confirm
     * dismisses it, so the next call inflates a fresh sheet.
     */
    public BottomSheetDialog setThemeDialog;
    /**
     * Passed by setThemeNow to doSetTheme as its setShow flag.
     */
    public boolean shouldSetTheme = true;
    /**
     * Contacts chosen in the picker. Null or empty means the theme is applied for all calls, and
     * doSetTheme clears the list after a contact apply.
     */
    public ArrayList<ContactInfo> contacts;
    /**
     * Launch type from activityData. "push_click" makes initData fetch one theme by id, and
     * "mine_CurrentSettingTheme" sets isMineTheme.
     */
    public String type;
    public View.OnClickListener dialogClickListener;
    /**
     * Back ad created by loadBackAd. It is loaded only when a random draw passes and its slot id
     * is configured.
     */
    public AdWorker backAdWorker;
    /**
     * Set true on load and false on a load or show failure. onBackPressed shows the back ad only
     * while this is true.
     */
    public boolean backAdLoaded = false;
    public TaskHandle taskHandle;
    /**
     * Follows onResume and onPause. Bus events 20 and 36 act only while it is true.
     */
    public boolean isResumed = false;
    /**
     * Starts equal to isAdBlocked. Event 36, or a resume that runs the deferred work, clears it.
     */
    public boolean adPending = false;
    /**
     * Set when event 36 arrives while the page is paused, so that onResume runs the deferred
     * tracking instead.
     */
    public boolean resumeAdPending = false;
    public boolean waitingForResult = false;
    /**
     * Gates the 460/461 branch of onSubscribe; that branch returns at once while it is false.
     */
    public boolean waitingForPermission = false;

    public LinearLayoutManager layoutManager;
    public ThemeDataLoader themeDataLoader;
    /**
     * For this type, set-show jumps elsewhere instead of setting, and each selected page's button
     * text becomes "更改".
     */
    public boolean isMineTheme;

    /**
     * Clearing the pref makes later visits eligible for the back ad. This instance keeps
     * isFirstBack as read in initView. The result carries "data1" only when the visible page is
     * not an ad, and then as a non-ad index from toNonAdPosition.
     */
    private void finishWithResult() {
        if (isFirstBack) {
            LocalPrefs.putBoolean("isFirstBackThemeDetail", false);
        }
        Intent intent = new Intent();
        // Read before finish so that the returned index reflects the page the user leaves on.
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (!isCurrentPageAd() && themeList != null) {
            intent.putExtra("data1", toNonAdPosition(firstVisiblePosition));
        }
        setResult(Activity.RESULT_OK, intent);
        ClickTracker.trackClick("视频详情页", "返回", "");
        finish();
    }

    /**
     * Destroys the in-feed ad worker and empties the visible page's ad container. It does nothing
     * when no worker exists or when the worker's ad belongs to the visible page.
     */
    private void releaseItemAd() {
        if (itemAdWorker == null) {
            return;
        }
        if (isItemAdShowing()) {
            return;
        }
        itemAdWorker.destroy();
        removeItemAdView();
        itemAdWorker = null;
    }

    /**
     * Returns null when no page is laid out (position -1) or when the position is past the list's
     * end.
     */
    @Nullable
    private ThemeData getCurrentTheme() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition < 0 || firstVisiblePosition >= themeList.size()) {
            return null;
        }
        return themeList.get(firstVisiblePosition);
    }

    private int getFirstVisiblePosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    /**
     * Returns null on an ad page, so callers skip reset and control changes there.
     */
    @Nullable
    private DarkVideoItemView getCurrentItemView() {
        if (isCurrentPageAd()) {
            return null;
        }
        return (DarkVideoItemView) layoutManager.findViewByPosition(getFirstVisiblePosition());
    }

    /**
     * Unlike getCurrentItemView, this also returns ad pages; callers use it to reach the ad
     * container and the ad title.
     */
    private View getCurrentItemRootView() {
        return layoutManager.findViewByPosition(getFirstVisiblePosition());
    }

    /**
     * Handles the ad page's details button. An available ad is opened by clicking its own
     * container, so the ad's click handling runs. Otherwise the ad's redirect fields are packed as
     * JSON for AdvertisementJumper.
     */
    private void onItemAdDetailsClick() {
        ThemeData data = getCurrentTheme();
        if (data == null) {
            return;
        }
        // The filter turns a missing ad, or an ad that is not available, into false.
        if (OptionalValue.of(data.getAdvertisement()).filter(Advertisement::isAvailable).orElse(false)) {
            OptionalValue.of(getCurrentItemRootView().findViewById(R.id.item_advertisement_container))
                    .ifPresent(View::performClick);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        Advertisement advertisement = data.getAdvertisement();
        try {
            jsonObject.put("redirectType", advertisement.getRedirectType());
            // When redirectUrl is null the key is left out rather than sent as an empty array.
            if (advertisement.getRedirectUrl() != null) {
                JSONArray jsonArray = new JSONArray();
                for (String url : advertisement.getRedirectUrl()) {
                    jsonArray.put(url);
                }
                jsonObject.put("redirectUrl", jsonArray);
            }
            jsonObject.put("redirectId", advertisement.getRedirectId());
            AdvertisementJumper.jump(this, jsonObject.toString(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initView builds the adapter, because it fills themeList and initialPosition.
     * Both launch paths select no theme first, mark the applied one, then map "data2" to an
     * adapter position.
     */
    private void initData(){
        Intent intent = getIntent();
        activityData = intent.getParcelableExtra("data1");
        // Without the payload, themeList stays null and initialPosition stays 0.
        if (activityData == null) {
            return;
        }
        type = activityData.getType();
        isMineTheme = "mine_CurrentSettingTheme".equals(type);
        themeDataLoader = ThemeDataLoader.create(type);
        // Starts the asynchronous list load. onThemeListLoaded later replaces the list contents,
        // except on push launches.
        themeDataLoader.load(getTagName(), this::onThemeListLoaded);
        if (!TextUtils.isEmpty(type) && type.equals("push_click")) {
            String templateId = intent.getStringExtra("data3");
            // The list starts empty so that the adapter can be built before the detail request
            // answers; the callback then swaps in the single fetched theme.
            themeList = new ArrayList<>();
            if (!TextUtils.isEmpty(templateId)) {
                LogUtils.debug("*** templateId = " + templateId);
                RequestUtil.request("/callshow-account/api/app/material/detail", ThemeDetailData.class,
                        params -> params.put("id", templateId), n -> {
                    if (n.orElse(null) != null && n.orElse(null).getData() != null) {
                        themeList = new ArrayList<>(Collections.singletonList(n.orElse(null).getData()));
                        for (ThemeData themeData : themeList) {
                            // All flags are cleared first so that markSelectedTheme's match is the
                            // only selected entry.
                            themeData.setSelect(false);
                        }
                        markSelectedTheme();
                        initialPosition = intent.getIntExtra("data2", 0);
                        int adapterPosition = -1;
                        int nonAdCount = -1;
                        // Converts "data2", which counts only non-ad entries, into an
                        // adapter position. For [ad, A, B] and data2 = 1, A is count 0 and B is
                        // count 1, so initialPosition becomes 2. If no entry matches,
                        // initialPosition keeps the raw extra.
                        for (ThemeData theme : themeList) {
                            adapterPosition++;
                            if (theme.isAdvertisement()) {
                                continue;
                            } else {
                                nonAdCount++;
                            }
                            if (nonAdCount == initialPosition) {
                                initialPosition = adapterPosition;
                                break;
                            }
                        }
                        trackItemSelected(initialPosition);
                        trackThemeExposure(initialPosition);
                        if (intent.hasExtra("contact")) {
                            contact = intent.getParcelableExtra("contact");
                        }
                    }
                    // Runs even when the response had no data, handing the adapter the current
                    // list, which then stays empty.
                    adapter.setNewData(themeList);
                });
            }
        } else {
            // Copied, so the later clear and addAll in onThemeListLoaded change this list and not
            // the loader's own list object.
            themeList = new ArrayList<>(themeDataLoader.getThemeList());
            for (ThemeData themeData : themeList) {
                themeData.setSelect(false);
            }
            markSelectedTheme();
            initialPosition = intent.getIntExtra("data2", 0);
            int adapterPosition = -1;
            int nonAdCount = -1;
            // Same conversion as the push path. "data2" counts only non-ad entries, and a miss
            // leaves the raw extra in initialPosition.
            for (ThemeData theme : themeList) {
                adapterPosition++;
                if (theme.isAdvertisement()) {
                    continue;
                } else {
                    nonAdCount++;
                }
                if (nonAdCount == initialPosition) {
                    initialPosition = adapterPosition;
                    break;
                }
            }
            trackItemSelected(initialPosition);
            trackThemeExposure(initialPosition);
            if (intent.hasExtra("contact")) {
                contact = intent.getParcelableExtra("contact");
            }
        }
    }

    /**
     * Hides the store-check toast if it is showing.
     */
    private void hideToast() {
        if (tvToast.getVisibility() != View.GONE) {
            tvToast.setVisibility(View.GONE);
        }
    }

    /**
     * False when no page is visible, so callers then treat the screen as a theme page.
     */
    private boolean isCurrentPageAd() {
        ThemeData data = getThemeAt(layoutManager.findFirstVisibleItemPosition());
        return data != null && data.isAdvertisement();
    }

    /**
     * Bounds-checked lookup that returns null for -1 or any index past the end, instead of
     * throwing.
     */
    @Nullable
    private ThemeData getThemeAt(int position) {
        if (position < 0 || position >= themeList.size()) {
            return null;
        }
        return themeList.get(position);
    }

    /**
     * True only when a worker exists and its id equals the redirect id of the visible page's ad. A
     * missing theme or ad compares the fallback value instead.
     */
    private boolean isItemAdShowing() {
        if (itemAdWorker == null) {
            return false;
        }
        return Objects.equals(OptionalValue.of(getCurrentTheme()).map(ThemeData::getAdvertisement)
                .map(Advertisement::getRedirectId).orElse(""), itemAdWorker.getId());
    }

    /**
     * Inside this channel, a set-show click skips the first-time branch in initView.
     */
    private boolean isRoiChannel() {
        return CallShowApplication.getCallShowApplication().isRoiChannel();
    }

    /**
     * Destroys any earlier back ad, then loads a new one for config slot "8" only when a random
     * draw from RandomHelper.nextInt(0, 10) is at most 3.
     */
    private void loadBackAd() {
        if (backAdWorker != null) {
            backAdWorker.destroy();
            backAdWorker = null;
        }
        boolean enable = RandomHelper.nextInt(0, 10) <= 3;
        String adId = AdConfig.getInstance().getAdId("8");
        String adName = AdConfig.getInstance().getAdName("8");
        // A failed draw or a missing slot id leaves backAdLoaded false, so a back press finishes
        // directly.
        if (!enable || TextUtils.isEmpty(adId)) {
            return;
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(null);
        SceneAdRequest adRequest = new SceneAdRequest(adId);
        backAdWorker = new AdWorker(this, adRequest, params, new AdListener() {

            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked");
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                ClickTracker.trackAdClick(adName, 5, firstVisiblePosition,
                        adId, 11, "");
            }

            // Closing the ad completes the back press that showed it.
            @Override
            public void onAdClosed() {
                Log.e(TAG, "onAdClosed");
                finishWithResult();
            }

            @Override
            public void onAdFailed(String reason) {
                Log.e(TAG, "onAdFailed");
                backAdLoaded = false;
                ClickTracker.trackAdLoad(11,
                        adName, "", adId, 0);
            }

            // Only a loaded ad lets onBackPressed show it instead of finishing.
            @Override
            public void onAdLoaded() {
                backAdLoaded = true;
                Log.e(TAG, "onAdLoaded");
            }

            // A failed show also finishes, so the back press is not lost.
            @Override
            public void onAdShowFailed() {
                Log.e(TAG, "onAdShowFailed");
                backAdLoaded = false;
                finishWithResult();
            }

            @Override
            public void onAdShowed() {
                Log.e(TAG, "onAdShowed");
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                ClickTracker.trackAdShow(adName, 5, firstVisiblePosition, adId,
                        11, "");
                ClickTracker.trackAdLoad(11,
                        adName, "", adId, 1);
            }
        });
        backAdWorker.load();
    }

    /**
     * Empties the visible page's ad container if that page has one.
     */
    private void removeItemAdView() {
        OptionalValue.of(getCurrentItemRootView().findViewById(R.id.item_advertisement_container))
                .ifPresent(view -> {
                    ((ViewGroup) view).removeAllViews();
                });
    }

    /**
     * Used after permission results and bus events 460/461. It re-checks the runtime permissions
     * and then applies pendingTheme through setThemeNow.
     */
    private void runSetThemeAfterPermission() {
        checkPermissionThen(this::setThemeNow);
    }

    /**
     * Opens the type/ring sheet for pendingTheme once permissions pass. Without a pending theme it
     * does nothing.
     */
    private void applyPendingTheme() {
        if (pendingTheme == null) {
            return;
        }
        checkPermissionThen(() -> showThemeSelectDialog(pendingTheme));
    }

    public void setThemeNow() {
        doSetTheme(shouldSetTheme);
    }

    /**
     * Shared end of every set-show branch. It records the visible page as pendingTheme and sends a
     * use-count request with actionType 2, whose response is ignored. It then either requests the
     * permission with code 100, continued in onActivityResult, or goes on to the dialog when the
     * permission is already granted.
     */
    private void setShowCurrentTheme() {
        // Cleared here so that later clicks take the ad branches and later resumes may show the
        // guide.
        isAdBlocked = false;
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisiblePosition >= 0 && firstVisiblePosition < themeList.size()) {
            ThemeData theme = themeList.get(firstVisiblePosition);
            pendingTheme = theme;
            // A null entry leaves pendingTheme null, so bus events 460/461 then do nothing.
            if (theme == null) {
                return;
            }
            RequestUtil.request("/callshow-account/api/app/material/addlikeorusecount", AddLikeOrUseCountData.class,
                    params -> {
                params.put("templateId", theme.getTemplateId());
                params.put("actionType", 2);
            }, n -> {
            });
            if (!PermissionLauncher.isGranted()) {
                // onResume sets this back to true unless a deferred event 36 is pending.
                CallShowApplication.getCallShowApplication().setCanShowStart(false);
                PermissionManager.getInstance().requestPermission(this, 100);
            } else {
                applyPendingTheme();
            }
        }
    }

    /**
     * Marks pendingTheme selected and clears the flag on every other entry except the visible
     * index, so the list shows one applied theme. The visible page's controls are reset and
     * enabled again.
     */
    private void onSetThemeSuccess() {
        SuccessfulSetupDialog.show(DarkThemeDetailsActivity.this);
        dismissLoading();
        // pendingTheme was taken from the visible page, so it is the entry at the skipped index
        // below.
        pendingTheme.setSelect(true);
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        for (int i = 0; i < themeList.size(); i++) {
            if (i == firstVisiblePosition) {
                continue;
            }
            themeList.get(i).setSelect(false);
        }
        DarkVideoItemView view = getCurrentItemView();
        if (view != null) {
            view.reset();
            view.setControlsEnabled(true);
        }
        trackSetResult(true);
        // Clearing isFirstSetShow sends later set-show clicks down the else branch of initView's
        // click listener.
        LocalPrefs.putBoolean("isFirstSetShow", false);
    }

    /**
     * Unlike onSetThemeSuccess, this leaves the selection flags as they are and does no tracking;
     * doSetTheme tracks with the contact count.
     */
    private void onSetThemeSuccessWithContacts() {
        SuccessfulSetupDialog.show(DarkThemeDetailsActivity.this);
        dismissLoading();
        DarkVideoItemView view = getCurrentItemView();
        if (view != null) {
            view.reset();
            view.setControlsEnabled(true);
        }
        LocalPrefs.putBoolean("isFirstSetShow", false);
    }

    /**
     * 标记已经设置的theme
     */
    private void markSelectedTheme(){
        // Matching relies on ThemeData.equals. With no applied theme, the flags stay as the caller
        // left them.
        ThemeData currentSetTheme = CallShowThemeManager.getCurrentTheme();
        if (currentSetTheme == null) {
            return;
        }
        for (int i = 0; i < themeList.size(); i++) {
            themeList.get(i).setSelect(currentSetTheme.equals(themeList.get(i)));
        }
    }

    /**
     * Shows the retry toast and records the failed attempt for the visible theme.
     */
    private void onSetThemeFailed() {
        dismissLoading();
        ToastUtil.show("主题设置失败，请重试");
        trackSetResult(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    /**
     * Unlock path before a set. Every outcome, whether the ad closes, fails to load, fails to show
     * or has no slot id, hands clickedMap to the adapter, re-enables the visible page's controls
     * and calls setShowCurrentTheme, so the set does not depend on the ad finishing.
     */
    private void loadSetShowAd() {

        if (setShowAdWorker != null) {
            setShowAdWorker.destroy();
            setShowAdWorker = null;
        }

        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(null);
        String adId;
        String adName;
        // Store-check mode uses a fixed slot id and name instead of config slot "7".
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            adId = "1373";
        } else {
            adId = AdConfig.getInstance().getAdId("7");
        }
        // The request is tracked before the id check, so an empty id is still reported.
        ClickTracker.trackAdRequest("视频详情页", adId);
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            adName = "来电秀秀秀-看视频解锁全屏视频";
        } else {
            adName = AdConfig.getInstance().getAdName("7");
        }
        if (!TextUtils.isEmpty(adId)) {
            SceneAdRequest adRequest = new SceneAdRequest(adId);
            setShowAdWorker = new AdWorker(this, adRequest, params, new AdListener() {

                @Override
                public void onAdClicked() {
                    Log.e(TAG, "onAdClicked");
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    ClickTracker.trackAdClick(adName, 5, firstVisiblePosition,
                            adId, 12, "");
                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "onAdClosed");
                    ToastUtil.show("解锁成功");
                    adapter.setPlayedMap(clickedMap);
                    DarkVideoItemView view = getCurrentItemView();
                    if (view != null) {
                        view.reset();
                        view.setControlsEnabled(true);
                    }
                    setShowCurrentTheme();
                }

                @Override
                public void onAdFailed(String reason) {
                    Log.e(TAG, "onAdFailed");
                    adapter.setPlayedMap(clickedMap);
                    DarkVideoItemView view = getCurrentItemView();
                    if (view != null) {
                        view.reset();
                        view.setControlsEnabled(true);
                    }
                    setShowCurrentTheme();
                    ClickTracker.trackAdLoad(10,
                            adName, "", adId, 0);
                }

                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "onAdLoaded");
                    // Shown at once on load, because this worker is only loaded after the user has
                    // asked to set.
                    setShowAdWorker.show(getActivity());
                }

                @Override
                public void onAdShowFailed() {
                    Log.e(TAG, "onAdShowFailed");
                    adapter.setPlayedMap(clickedMap);
                    DarkVideoItemView view = getCurrentItemView();
                    if (view != null) {
                        view.reset();
                        view.setControlsEnabled(true);
                    }
                    setShowCurrentTheme();
                }

                @Override
                public void onAdShowed() {
                    Log.e(TAG, "onAdShowed");
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    ClickTracker.trackAdShow(adName, 5, firstVisiblePosition, adId,
                            12, "");
                    ClickTracker.trackAdLoad(10,
                            adName, "", adId, 1);
                    // Shown while the ad plays, asking the user not to leave before the countdown
                    // ends.
                    ToastUtil.show("来电秀设置中\n倒计时结束前请勿退出", Toast.LENGTH_LONG);
                }
            });
            setShowAdWorker.load();
        } else {
            adapter.setPlayedMap(clickedMap);
            DarkVideoItemView view = getCurrentItemView();
            if (view != null) {
                view.reset();
                view.setControlsEnabled(true);
            }
            setShowCurrentTheme();
        }
    }

    /**
     * Shows a reward ad before setting; store-check mode picks one of two fixed slots. The
     * callback ignores its boolean, so the set continues whatever the ad result.
     */
    public void showRewardAd() {
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            AdConfig.getInstance().showAd("1373",
                    10, getActivity(), true,
                    b -> runSetThemeAfterPermission());
        } else {
            AdConfig.getInstance().showAd("1157",
                    98, getActivity(), true,
                    b -> runSetThemeAfterPermission());
        }
    }

    /**
     * Order matters here. initData fills themeList and initialPosition before the adapter is built
     * from them, and scrollToPosition runs before setAdapter so that the first layout lands on the
     * requested page.
     */
    @Override
    public void initView(Bundle paramBundle) {
        isFirstBack = LocalPrefs.getBoolean("isFirstBackThemeDetail", true);
        StatusBarUtils.setLightStatusBar(this, false);
        // adPending copies the startup value, so bus event 36 does its work only when ads were
        // blocked at startup.
        isAdBlocked = AdGate.isBlocked();
        adPending = isAdBlocked;
        initData();
        playerView = new VideoPlayerView(this);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new DarkThemeDetailsAdapter(themeList, this, initialPosition);
        // The adapter calls this when a page should start playing; the scroll listener below does
        // the same after each swipe.
        adapter.setVideoShowListener(this::onVideoItemSelected);
        adapter.setLayoutManager(layoutManager);
        // Makes each swipe stop on exactly one full page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling settles. PagerSnapHelper leaves one page in view, so
                // the first visible position is the current page. An ad page stops playback
                // instead of selecting.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isCurrentPageAd()) {
                        playerView.stop();
                        return;
                    }
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    DarkVideoItemView view = (DarkVideoItemView) layoutManager.findViewByPosition(firstVisiblePosition);
                    onVideoItemSelected(view, firstVisiblePosition);
                    ClickTracker.trackClick("视频详情页", "滑动切换", "");
                }
            }
        });
        mRecyclerView.scrollToPosition(initialPosition);
        mRecyclerView.setAdapter(adapter);
        if (adPending) {
            LocalPrefs.putBoolean("isMainRequestAddAppWidget", true);
        }
        // Set-show flow. The branches below only choose whether the unlock ad plays before
        // setShowCurrentTheme, because every ad outcome also ends there.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.view_video_item_back:
                case R.id.item_advertisement_back:
                    onBackPressed();
                    break;
                case R.id.view_video_item_set_show:
                    // For the applied-theme list, set-show jumps to another screen instead of
                    // setting.
                    if (isMineTheme) {
                        AdvertisementJumper.jump(7, getActivity());
                        return;
                    }
                    ThemeData theme = getCurrentTheme();
                    if (theme == null || theme.isAdvertisement()) {
                        return;
                    }
                    // First-time users outside the ROI channel.
                    if(LocalPrefs.getBoolean("isFirstSetShow", true) && !isRoiChannel()) {
                        // The page has not been unlocked, outside store-check mode. The ad runs
                        // only when ads are not blocked, the set-show count is at least 0 and the
                        // permission is missing; otherwise the set goes ahead directly.
                        if (!clickedMap.get(position, false)
                                && !CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
                            if (isAdBlocked) {
                                setShowCurrentTheme();
                            } else {
                                if (LocalPrefs.getSetShowCount() >= 0 && !PermissionLauncher.isGranted()) {
                                    clickedMap.put(position, true);
                                    loadSetShowAd();
                                } else {
                                    setShowCurrentTheme();
                                }
                            }
                        } else if (WebViewOpener.isAvailable()) {
                            loadSetShowAd();
                        } else {
                            setShowCurrentTheme();
                        }
                    } else {
                        // Later sets, after the first success. The page is marked, and the ad
                        // plays when it is available.
                        clickedMap.put(position, true);
                        if (WebViewOpener.isAvailable()) {
                            loadSetShowAd();
                        } else {
                            setShowCurrentTheme();
                        }
                    }
                    ClickTracker.trackClick("视频详情页", "设为来电秀", "");
                    break;
                case R.id.item_advertisement_go_details:
                    onItemAdDetailsClick();
                    break;
            }
        });
        ClickTracker.trackView("视频详情页", "");
        // Loaded now so that a later back press can show it without waiting.
        loadBackAd();
    }

    /**
     * Builds the bottom sheet once and reuses it until close or confirm drops it. The radio groups
     * only track clicks or gather contacts; confirm passes radioGroupRing to SetThemeCallback
     * through a permission request, and the contacts gathered here are read later by doSetTheme.
     */
    private void showThemeSelectDialog(ThemeData data) {
        ClickTracker.track("视频详情页", 13);
        if (setThemeDialog == null) {
            setThemeDialog = new BottomSheetDialog(this);
            setThemeDialog.setCancelable(false);
            setThemeDialog.setCanceledOnTouchOutside(true);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_dark_set_theme_select, null);
            RadioGroup radioGroupType = contentView.findViewById(R.id.radio_group_type);
            RadioGroup radioGroupRing = contentView.findViewById(R.id.radio_group_ring);
            RadioButton btnDefault = contentView.findViewById(R.id.radio_type_default);
            ImageView btnClose = contentView.findViewById(R.id.btn_close);
            TextView btnSure = contentView.findViewById(R.id.btn_sure);
            View guideView = contentView.findViewById(R.id.guide_view);
            // The guide overlay appears only on the first sheet ever built, and the flag is
            // cleared at once.
            if (LocalPrefs.isFirstSelectShow()) {
                guideView.setVisibility(View.VISIBLE);
                LocalPrefs.setFirstSelectShow(false);
            } else {
                guideView.setVisibility(View.GONE);
            }
            View btnSureGuide = contentView.findViewById(R.id.btn_sure_guide);
            TextView guideTips = contentView.findViewById(R.id.guide_tips);
            guideTips.setText(Html.fromHtml("再点击一下，设置<font color=\"#F7800E\">来电秀</font>"));
            radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radio_type_default) {
                        // Choosing the default type drops any picked contacts, so the theme is
                        // applied for all calls.
                        contacts = null;
                        ClickTracker.trackClick("视频详情页", 13, "设置默认");
                    } else if (checkedId == R.id.radio_type_contact) {
                        ClickTracker.trackClick("视频详情页", 13, "设置联系人");
                        // Contact mode needs the contacts permission. A denial re-checks the
                        // default type, and a grant opens the picker with REQUEST_CONTACT.
                        AppInitializer.requestPermission(Manifest.permission_group.CONTACTS, DarkThemeDetailsActivity.this, new AppInitializer.Callback() {
                            @Override
                            public void onDenied() {
                                btnDefault.setChecked(true);
                            }

                            @Override
                            public void onGranted() {
                                DarkContactSelectActivity.start(DarkThemeDetailsActivity.this, true, DarkContactSelectActivity.REQUEST_CONTACT);
                            }
                        });
                    }
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            });
            radioGroupRing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radio_ring_default) {
                        ClickTracker.trackClick("视频详情页", 13, "设备原声");
                    } else if (checkedId == R.id.radio_ring_theme) {
                        ClickTracker.trackClick("视频详情页", 13, "视频原声");
                    }
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            });

            // Shared by close, confirm, guide confirm and the guide overlay. The overlay's id
            // matches neither case, so tapping it only records the click.
            dialogClickListener = v -> {
                switch (v.getId()) {
                    case R.id.btn_close:
                        ClickTracker.trackClick("视频详情页", 13, "关闭");
                        if (setThemeDialog != null && !isFinishing() && !isDestroyed()) {
                            setThemeDialog.dismiss();
                        }
                        // Set to null so that the next call inflates a new sheet with fresh radio
                        // state.
                        setThemeDialog = null;
                        break;
                    case R.id.btn_sure:
                    case R.id.btn_sure_guide:
                        AppInitializer.requestPermissions(DarkThemeDetailsActivity.this, new SetThemeCallback(DarkThemeDetailsActivity.this, radioGroupRing));
                        if (setThemeDialog != null && !isFinishing() && !isDestroyed()) {
                            setThemeDialog.dismiss();
                        }
                        setThemeDialog = null;
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            };
            btnClose.setOnClickListener(dialogClickListener);
            btnSure.setOnClickListener(dialogClickListener);
            btnSureGuide.setOnClickListener(dialogClickListener);
            guideView.setOnClickListener(dialogClickListener);
            setThemeDialog.setContentView(contentView);
            // Clears the sheet container's background so that the inflated layout's own background
            // shows.
            Objects.requireNonNull(setThemeDialog.getWindow()).findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        }
        if (setThemeDialog == null) {
            return;
        }
        // Showing a dialog on a finishing or destroyed activity fails, so the method returns
        // instead.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        setThemeDialog.show();
    }

    /**
     * Sets the visible ad page's title; an empty or null title leaves it as it is.
     */
    private void setAdTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        OptionalValue.of((TextView) getCurrentItemRootView().findViewById(R.id.item_advertisement_title))
                .ifPresent(view -> {
                    view.setText(title);
                });
    }

    /**
     * Code 100 comes from the permission request in setShowCurrentTheme and setThemeIfPermitted.
     * REQUEST_CONTACT comes from the contact picker opened in the theme dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enabled on every result, whichever request it answers.
        PermissionManager.setActive(true);
        if (resultCode == RESULT_OK && requestCode == 100 && data != null) {
            if (PermissionLauncher.isGranted()) {
                // When the first-set ad flag, first run and WebViewOpener all hold, a reward ad
                // plays before the set; otherwise the set runs directly.
                if (LocalPrefs.isFlagSet("keyFirstSetCallShowAd") && LocalPrefs.isFirstRun() && WebViewOpener.isAvailable()) {
                    showRewardAd();
                }else {
                    runSetThemeAfterPermission();
                }
            } else if (getActivity() != null) {
                // Still not granted: a tips dialog whose action sets the theme anyway.
                PermissionTipsDialog.show(this, () -> setThemeNow());
            }
        } else if (requestCode == DarkContactSelectActivity.REQUEST_CONTACT) {
            if (setThemeDialog == null) {
                return;
            }
            RadioButton button = setThemeDialog.findViewById(R.id.radio_type_default);
            if (button == null) {
                return;
            }
            // A cancelled picker or an empty selection reverts the sheet to the default type.
            if (resultCode != RESULT_OK || data == null) {
                button.setChecked(true);
            } else {
                contacts = data.getParcelableArrayListExtra("contacts");
                if (contacts == null || contacts.isEmpty()) {
                    button.setChecked(true);
                }
            }
        }

    }

    /**
     * The back ad shows only after the first visit and only once loaded. Its close or show-failure
     * callback then calls finishWithResult.
     */
    @Override
    public void onBackPressed() {
        if (!isFirstBack && backAdLoaded) {
            backAdWorker.show(getActivity());
        } else {
            finishWithResult();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus handlers receive events only
        // between those calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Releases the player, the loader's tag, the pending task and all three ad workers before
        // super.onDestroy.
        LocalPrefs.setInForeground(false);
        playerView.release();
        if (themeDataLoader != null) {
            themeDataLoader.release(getTagName());
        }
        if (taskHandle != null) {
            taskHandle.cancel();
        }
        if (setShowAdWorker != null) {
            setShowAdWorker.destroy();
            setShowAdWorker = null;
        }
        if (itemAdWorker != null) {
            itemAdWorker.destroy();
            itemAdWorker = null;
        }
        if (backAdWorker != null) {
            backAdWorker.destroy();
            backAdWorker = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Events 460 and 461 resume a pending set after 1000 ms. Event 601 shows the store-check
     * toast after 100 ms and is ignored once the page is finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessageEvent(MessageEvent event) {
        switch (event.getWhat()) {
            case 460:
            case 461:
                if (pendingTheme == null) {
                    break;
                }
                // Cleared before the delayed set so that the waiting state does not outlive this
                // event.
                LocalPrefs.setWaitingPermission(false);
                ThreadUtils.postDelayed(this::runSetThemeAfterPermission, 1000);
                break;
            case 601:
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ThreadUtils.postDelayed(() -> {
                    String text = event.getData();
                    showStoreCheckToast(text);
                }, 100);
                break;
        }
    }

    @Override
    public void onPause() {
        // Paused before super.onPause so that playback stops as the page leaves the foreground.
        playerView.pause();
        super.onPause();
        isResumed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent event) {
        // Event 16 carries the set result as the text "true" or anything else; any other text
        // counts as a failure.
        if (event.getWhat() == 16) {
            String data = event.getData();
            //主题设置结果
            if (TextUtils.equals(data, "true")) {
                SuccessfulSetupDialog.show(DarkThemeDetailsActivity.this);
                trackSetResult(true);
            } else {
                ToastUtil.show("主题设置失败，请重试");
                trackSetResult(false);
            }
        } else if (event.getWhat() == 18) {
            if (tvRedPackage.getVisibility() == View.VISIBLE) {
                tvRedPackage.setVisibility(View.INVISIBLE);
            }
        } else if (event.getWhat() == 19) {
            if (tvRedPackage.getVisibility() == View.INVISIBLE) {
                tvRedPackage.setVisibility(View.VISIBLE);
            }
        } else if (event.getWhat() == 20) {
            // Events that arrive while paused are dropped and not counted.
            if (!isResumed) {
                return;
            }
            // Counts each event 20 received while resumed. Once the count reaches
            // PermissionTipsDialog.SHOW_THRESHOLD, a page that is not yet unlocked has its
            // controls disabled until the unlock path enables them again; with a threshold of 3
            // and a count of 2, the next event makes 3 and disables them.
            LocalPrefs.setSetShowCount(LocalPrefs.getSetShowCount() + 1);
            int position = layoutManager.findFirstVisibleItemPosition();
            LogUtils.logd(TAG, "count = " + LocalPrefs.getSetShowCount() + ", " + PermissionTipsDialog.SHOW_THRESHOLD + ", " + clickedMap.get(position, false));
            if (LocalPrefs.getSetShowCount() >= PermissionTipsDialog.SHOW_THRESHOLD && !clickedMap.get(position, false)) {
                DarkVideoItemView darkVideoItemView = getCurrentItemView();
                if (darkVideoItemView != null) {
                    darkVideoItemView.reset();
                    darkVideoItemView.setControlsEnabled(false);
                }
            }
        } else if (event.getWhat() == 36) {
            // Acts only while adPending is set. If the page is paused, the work is deferred to
            // onResume through resumeAdPending.
            if (adPending) {
                if (isResumed) {
                    CallShowApplication.getCallShowApplication().setCanShowStart(false);
                    PageTracker.trackPage(this, "视频详情页");
                    adPending = false;
                    ClickTracker.track(event.getData(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
                } else {
                    resumeAdPending = true;
                }
            }
        }
    }

    @OnClick(R.id.view_video_item_redpackage)
    public void onRedPackageClick(View view) {
        AdvertisementJumper.jump(this, new Intent(this, FuLiActivity.class));
        ClickTracker.trackClick("视频详情页", "拆红包", "");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedInstanceState.getInt(KEY_SAVE_INSTANCE_STATE, -1);
    }

    @Override
    public void onResume() {
        // Re-enabled before super.onResume, as in onActivityResult.
        PermissionManager.setActive(true);
        super.onResume();
        isResumed = true;
        playerView.resume();
        // The guide is posted once, 1 s after resume, and its flag is cleared when it shows.
        if (!isAdBlocked && LocalPrefs.isShowGuide() && !isFinishing() && !isDestroyed()) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideHelper.show(DarkThemeDetailsActivity.this, findViewById(R.id.layout_root));
                    LocalPrefs.setShowGuide(false);
                }
            }, 1000);
        }
        // Runs the event 36 work deferred while paused. Otherwise onResume re-allows the start
        // screen that the permission steps turned off.
        if (resumeAdPending) {
            resumeAdPending = false;
            CallShowApplication.getCallShowApplication().setCanShowStart(false);
            PageTracker.trackPage(this, "视频详情页");
            adPending = false;
            ClickTracker.track("视频详情页", Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
        } else {
            CallShowApplication.getCallShowApplication().setCanShowStart(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores savedPosition under KEY_SAVE_INSTANCE_STATE.
        outState.putInt(KEY_SAVE_INSTANCE_STATE, savedPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribe(BusMessage message) {
        if (message.getWhat() == 24 && message.getData() != null
                && message.getData() instanceof ThemeData) {
            ShareThemeDialog shareThemeDialog = new ShareThemeDialog(this, (ThemeData) message.getData(),
                    "详情页");
            shareThemeDialog.show();
            ClickTracker.track("详情页", 25);
        }else if (message.getWhat() == 10 && message.getData() instanceof Boolean){
            if ((Boolean) message.getData()) {
                Toast.makeText(this,"添加成功",Toast.LENGTH_SHORT).show();
            }
        }
        // Checked in addition to the branches above and acts only while waitingForPermission is
        // true.
        if (message.getWhat() == 460 ||
                message.getWhat() == 461) {
            if (!waitingForPermission) {
                return;
            }
            LocalPrefs.setWaitingPermission(false);
            runSetThemeAfterPermission();
        }
    }

    /**
     * Called by the adapter and after each settled swipe. It always rebinds the shared player and
     * records exposure and prefetch. If the player already holds this theme, playback continues;
     * otherwise the player is stopped and detached, and for a video theme it is attached to this
     * page's container and started.
     */
    public void onVideoItemSelected(DarkVideoItemView itemView, int position) {
        if (itemView == null) {
            return;
        }
        if (isMineTheme) {
            TextView tvSetShow = itemView.findViewById(R.id.view_video_item_set_show);
            tvSetShow.setText("更改");
        }
        itemView.setPlayerView(playerView);
        trackThemeExposure(position);
        themeDataLoader.prefetch(position);
        ThemeData theme = themeList.get(position);
        // Keeps playback running when the same page is selected again, for example after a swipe
        // that snaps back.
        if (playerView.isCurrentData(theme)) {
            return;
        }
        playerView.stop();
        // A view can have only one parent, so the player must be removed from the old page before
        // addView.
        ViewParent parent = playerView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
        // A non-video theme leaves the player stopped and detached.
        if (!theme.isVideo()) {
            return;
        }
        ViewGroup playerParent = itemView.findViewById(R.id.view_video_item_video_parent);
        playerParent.addView(playerView);
        // The loading dialog closes once the video has loaded.
        playerView.setLoadCompleteListener(this::dismissLoading);
        playerView.play(theme);
        ClickTracker.trackClick("视频详情页", "播放视频", "");
    }

    /**
     * Applies the theme without setShow and ignores the result.
     */
    private void applyTheme(ThemeData theme) {
        CallShowThemeManager.applyTheme(this, theme, false,
                (b) -> {});
    }

    /**
     * Reverse of initData's conversion: counts the non-ad entries up to and including location.
     * For [ad, A, B], location 2 gives 1 and location 0 gives -1, which is clamped to 0. A
     * location outside the list, such as -1, runs through the whole list and returns the last
     * non-ad index.
     */
    private int toNonAdPosition(int location) {
        int index = -1;
        int pos = -1;
        for (ThemeData theme : themeList) {
            if (!theme.isAdvertisement()) {
                index++;
            }
            if (++pos == location) {
                break;
            }
        }
        return Math.max(0, index);
    }

    /**
     * Records that the theme at this adapter position was shown on the details page; positions
     * outside the list are ignored.
     */
    private void trackThemeExposure(int position) {
        ThemeData theme = getThemeAt(position);
        if (theme == null) {
            return;
        }
        ClickTracker.trackTemplateShow(theme, position, "详情页");
    }

    /**
     * A failure also records setup reason 3. The theme is read from the visible page when this
     * runs, and its index is the adapter position, with ads counted.
     */
    private void trackSetResult(boolean success) {
        if(!success) {
            ClickTracker.trackSetupFail(params -> params.put("app_setup_reason", 3));
        }
        ThemeData theme = getCurrentTheme();
        if (theme == null) {
            return;
        }
        ClickTracker.trackTemplateSet(params -> {
            params.put("cs_app_is_make_result", success);
            // Template type 1 means a video theme, 2 anything else.
            params.put("cs_app_template_type", theme.isVideo() ? 1 : 2);
            params.put("cs_app_category_name", theme.getTemplateTypeName());
            params.put("cs_app_template_name", theme.getTemplateName());
            params.put("cs_app_template_id", theme.getTemplateId());
            params.put("cs_app_template_index", layoutManager.findFirstVisibleItemPosition());
            params.put("cs_app_template_source", activityData.getPageName());
            params.put("cs_app_normal_video",true);
        });
    }


    /**
     * Maps a boolean result onto the success or failure handler.
     */
    private void onSetThemeResult(boolean success) {
        if (success) {
            dismissLoading();
            onSetThemeSuccess();
        } else {
            onSetThemeFailed();
        }
    }

    /**
     * Picks the apply path by contacts: null or empty applies pendingTheme for all calls,
     * otherwise it applies for the picked contacts. Both paths show the loading dialog first, and
     * each callback's handlers dismiss it.
     */
    private void doSetTheme(boolean setShow) {
        if (contacts == null || contacts.isEmpty()) {
            showLoading("正在设置主题");
            CallShowThemeManager.applyTheme(this, pendingTheme, setShow,
                   success -> {
                if (success) {
                    onSetThemeSuccess();
                } else {
                    onSetThemeFailed();
                }
            });
        }else {
            showLoading("正在设置主题");
            CallShowThemeManager.applyContactTheme(this, pendingTheme, setShow, contacts,
                    success -> {
                dismissLoading();
                if (success) {
                    onSetThemeSuccessWithContacts();
                    trackSetResultWithContacts(true, contacts.size(), setShow);
                } else {
                    ToastUtil.show("主题设置失败，请重试");
                    trackSetResultWithContacts(false, contacts.size(), setShow);
                }
                // The next sheet starts at "all calls".
                contacts = null;
            });
        }
    }

    /**
     * A failed load or an empty result keeps the current list, and so does a push launch, which shows
     * its one theme. New items are copied into the existing list object rather than assigned as a new one.
     */
    private void onThemeListLoaded(OptionalValue<ThemeListData> result) {
        // A failed load returns early, and so does a push launch whatever the result.
        if (result.filter(BaseModel::isFailure).orElse(false) || "push_click".equals(type)) {
            return;
        }
        if (!result.isEmpty()) {
            List<ThemeData> themeDataList = themeDataLoader.getThemeList();
            if (!themeDataList.isEmpty()) {
                themeList.clear();
                themeList.addAll(themeDataList);
                // Needed because the list object was filled in place rather than replaced in the
                // adapter.
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * The fragment overloads start through the fragment so that its own onActivityResult receives
     * REQUEST_CODE. A null fragment or payload returns without starting anything.
     */
    public static void launch(Fragment fragment, VideoActivityData data, int position) {
        if (fragment == null || data == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), DarkThemeDetailsActivity.class);
        intent.putExtra("data1", data);
        intent.putExtra("data2", position);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Also passes a contact, which initData reads into contact when the extra is present.
     */
    public static void launch(Fragment fragment, VideoActivityData data, int position, ContactInfo contact) {
        if (fragment == null || data == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), DarkThemeDetailsActivity.class);
        intent.putExtra("data1", data);
        intent.putExtra("data2", position);
        intent.putExtra("contact", contact);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Activity form of the first overload; null arguments also return silently.
     */
    public static void launch(Activity activity, VideoActivityData data, int position) {
        if (activity == null || data == null) {
            return;
        }
        Intent intent = new Intent(activity, DarkThemeDetailsActivity.class);
        intent.putExtra("data1", data);
        intent.putExtra("data2", position);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
    /**
     * Sends templateId as "data3" and no "data2". initData fetches the theme only when the
     * payload's type is "push_click", and then "data2" defaults to 0.
     */
    public static void launch(Activity activity, VideoActivityData data, String  templateId) {
        if (activity == null || data == null) {
            return;
        }
        Intent intent = new Intent(activity, DarkThemeDetailsActivity.class);
        intent.putExtra("data1", data);
        intent.putExtra("data3", templateId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
    /**
     * Activity form with a contact; initData reads the contact extra on either path.
     */
    public static void launch(Activity activity, VideoActivityData data, int position, ContactInfo contact) {
        if (activity == null || data == null) {
            return;
        }
        Intent intent = new Intent(activity, DarkThemeDetailsActivity.class);
        intent.putExtra("data1", data);
        intent.putExtra("data2", position);
        intent.putExtra("contact", contact);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Missing permission requests it with code 100, which continues in onActivityResult; otherwise
     * the sheet opens for the theme.
     */
    private void setThemeIfPermitted(ThemeData theme) {
        if (!PermissionLauncher.isGranted()) {
            CallShowApplication.getCallShowApplication().setCanShowStart(false);
            PermissionManager.getInstance().requestPermission(this, 100);
        } else {
            showThemeSelectDialog(theme);
        }
    }

    /**
     * Runs the callback once the required permissions are granted. Before API 23 there are no
     * runtime permissions, so it runs at once, and an exception thrown by the request also runs it
     * at once. In store-check mode a denial shows a toast and goes to the main screen; otherwise a
     * denial shows a dialog whose action re-enters this method with the same callback, and a
     * permanent denial shows a toast and goes to the main screen.
     */
    private void checkPermissionThen(Runnable callback) {
        CallShowApplication.getCallShowApplication().setCanShowStart(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
                    AppInitializer.requestPermissions(this,
                            new AppInitializer.Callback() {
                                @Override
                                public void onDenied() {
                                    Toast.makeText(DarkThemeDetailsActivity.this,
                                            "缺少必要权限，请在权限设置中允许", Toast.LENGTH_LONG).show();
                                    CallShowApplication.getCallShowApplication().setCanShowStart(false);
                                    AdvertisementJumper.jumpToMain(DarkThemeDetailsActivity.this);
                                    hideToast();
                                }

                                @Override
                                public void onGranted() {
                                    callback.run();
                                    hideToast();
                                }
                            });
                } else {
                    AppInitializer.requestPermissions(this, new AppInitializer.DetailedCallback() {
                        @Override
                        public void onDenied() {
                            PermissionDisagreeTipsDialog dialog = new PermissionDisagreeTipsDialog(DarkThemeDetailsActivity.this, v -> {
                                // Re-entering here asks again and keeps the same callback, so a
                                // later grant still completes the original action.
                                checkPermissionThen(callback);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            });
                            dialog.show();
                            ClickTracker.track("视频详情页", 77);
                        }

                        @Override
                        public void onGranted() {
                            callback.run();
                        }

                        @Override
                        public void onPermanentlyDenied() {
                            Toast.makeText(DarkThemeDetailsActivity.this,
                                    "缺少必要权限，请在权限设置中允许", Toast.LENGTH_LONG).show();
                            CallShowApplication.getCallShowApplication().setCanShowStart(false);
                            AdvertisementJumper.jumpToMain(DarkThemeDetailsActivity.this);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.run();
            }
        } else {
            callback.run();
        }
    }

    /**
     * Same event as trackSetResult, with normal video false and two more fields, the number of
     * picked contacts and the setShow flag.
     */
    private void trackSetResultWithContacts(boolean success, int contactAmount, boolean normalRing) {
        if(!success) {
            ClickTracker.trackSetupFail(params -> params.put("app_setup_reason", 3));
        }
        ThemeData theme = getCurrentTheme();
        if (theme == null) {
            return;
        }
        ClickTracker.trackTemplateSet(params -> {
            params.put("cs_app_is_make_result", success);
            params.put("cs_app_template_type", theme.isVideo() ? 1 : 2);
            params.put("cs_app_category_name", theme.getTemplateTypeName());
            params.put("cs_app_template_name", theme.getTemplateName());
            params.put("cs_app_template_id", theme.getTemplateId());
            params.put("cs_app_template_index", layoutManager.findFirstVisibleItemPosition());
            params.put("cs_app_template_source", activityData.getPageName());
            params.put("cs_app_normal_video",false);
            params.put("cs_app_contact_amount", contactAmount);
            params.put("cs_app_normal_ring",normalRing);
        });
    }

    /**
     * Records a click on the theme at this adapter position with the launch page as its source;
     * positions outside the list are ignored.
     */
    private void trackItemSelected(int position) {
        if (position < 0 || position >= themeList.size()) {
            return;
        }
        ThemeData theme = getThemeAt(position);
        if (theme == null) {
            return;
        }
        ClickTracker.trackTemplateClick(params -> {
            params.put("cs_app_template_type", theme.isVideo() ? 1 : 2);
            params.put("cs_app_category_name", theme.getTemplateTypeName());
            params.put("cs_app_template_name", theme.getTemplateName());
            params.put("cs_app_template_id", theme.getTemplateId());
            params.put("cs_app_template_index", position);
            params.put("cs_app_template_source", activityData.getPageName());
        });
    }

    /**
     * Does nothing outside store-check mode. The text is parsed as legacy-mode HTML before it is
     * shown.
     */
    private void showStoreCheckToast(String html) {
        if(!CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            return;
        }
        if (tvToast.getVisibility() != View.VISIBLE) {
            tvToast.setVisibility(View.VISIBLE);
        }
        tvToast.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
