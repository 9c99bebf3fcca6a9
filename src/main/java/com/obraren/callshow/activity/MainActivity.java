/*
 * Hosts the app's bottom-tab home screen and starts the background work it needs at launch.
 * initData builds the tabs and their fragments from a cached server tab list or a built-in
 * default. It then fires the configuration, update, new-user and recommendation requests, and each
 * callback checks the destroyed flag before touching the screen. Intents, whether at creation or
 * through onNewIntent, are routed by handleIntent to a requested tab, a push payload, an H5 link
 * or an exit. The fields tabList, earnCashTabIndex and isTabTransparent tie tab styling, the
 * earn-cash tip bubble, back-key handling and event-bus messages to the same tab positions.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.igexin.sdk.PushManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.FragmentAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.AppUpdateConfigInfo;
import com.obraren.callshow.bean.AppUpdateData;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.FloatAdData;
import com.obraren.callshow.bean.IconData;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.NewUserGuideBean;
import com.obraren.callshow.bean.PushMessageInfo;
import com.obraren.callshow.bean.RedirectDto;
import com.obraren.callshow.bean.RoiChannelResponse;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.dialog.CheckVersionDialog;
import com.obraren.callshow.dialog.ExitSceneSdkDialog;
import com.obraren.callshow.dialog.OldUserCallShowRecommendDialog;
import com.obraren.callshow.dialog.SceneSdkGuideDialog;
import com.obraren.callshow.fragment.AuditMineFragment;
import com.obraren.callshow.fragment.BaoQuGameFragment;
import com.obraren.callshow.fragment.ChengYuFragment;
import com.obraren.callshow.fragment.CustomSettingFragment;
import com.obraren.callshow.fragment.CustomizeCallShowFragment;
import com.obraren.callshow.fragment.DarkHomeFragment;
import com.obraren.callshow.fragment.FuLiFragment;
import com.obraren.callshow.fragment.HomeFragment;
import com.obraren.callshow.fragment.MineFragmentNew;
import com.obraren.callshow.fragment.NewsFragment;
import com.obraren.callshow.fragment.RecommendShowFragment;
import com.obraren.callshow.fragment.SceneSdkWebFragment;
import com.obraren.callshow.fragment.SimpleKSShortVideoFragment;
import com.obraren.callshow.fragment.SimpleMineFragment;
import com.obraren.callshow.fragment.TabWebFragment;
import com.obraren.callshow.fragment.TaskCenterFragment;
import com.obraren.callshow.ring.fragment.RingListFragment;
import com.obraren.callshow.service.UpdateApkService;
import com.obraren.callshow.util.DateTimeUtils;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.MainTabViewPager;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PageTracker;
import unnamed.ClickTracker;
import unnamed.LiveWallpaperChecker;
import unnamed.RandomHelper;
import unnamed.ReturnUserChecker;
import unnamed.DeviceRomChecker;
import unnamed.GifImageLoader;
import unnamed.DefaultAppChecker;
import unnamed.VideoPlayerHolder;
import unnamed.LocalPrefs;
import unnamed.ThemeDataLoader;
import unnamed.ToastUtil;
import unnamed.BusMessage;
import unnamed.CallShowThemeManager;
import unnamed.EventPoster;
import unnamed.GuideManager;
import unnamed.MessageEvent;
import unnamed.EarnCashTipPopup;
import unnamed.FeatureSwitch;
import unnamed.StatusBarUtils;
import unnamed.GuideHelper;
import unnamed.ApkPathHelper;
import unnamed.OptionalValue;
import unnamed.DeviceInfo;
import org.greenrobot.eventbus.EventBus;
import unnamed.AdvertisementJumper;
import unnamed.EnvironmentConfig;
import unnamed.NotificationChecker;
import unnamed.PermissionLauncher;
import unnamed.StreamHelper;
import unnamed.FileDigest;
import unnamed.ThreadUtils;
import unnamed.RingPlayState;
import unnamed.BackgroundServiceHelper;
import unnamed.BannerCache;
import unnamed.AppInitializer;
import unnamed.LauncherShortcutHelper;
import unnamed.WebViewOpener;

/**
 * @description 主页界面
 */
public class MainActivity extends BaseActivity {

    /**
     * Bound from the layout; most tab helpers check it for null before use, because the network
     * and bus callbacks can run when the view is not ready.
     */
    @BindView(R.id.activity_main_tablayout)
    public TabLayout mTabLayout;
    @BindView(R.id.tab_line)
    public View mTabLine;


    @BindView(R.id.activity_main_viewpager)
    public MainTabViewPager mViewPager;

    /**
     * Tab descriptions in the same order as the ViewPager pages. setupFragments removes entries it
     * has no fragment for, so index i here always matches page i and tab i.
     */
    public List<IconData.IconInfo> tabList = new ArrayList<>();
    //赚钱TabId
    public int earnCashTabIndex = -1;
    /**
     * Set in onDestroy. Every request callback returns early when it is true, so no dialog or view
     * is touched after the activity is gone.
     */
    public boolean destroyed = false;

    /**
     * Last visibility requested through the MSG_TAB_VISIBLE bus message. It only hides the bar
     * while the bar is transparent.
     */
    public boolean tabLayoutVisible = true;

    /**
     * 标记底部有没有透明
     */
    public boolean isTabTransparent;
    /**
     * Whether the home page asked for a transparent bar. setTabTransparent may apply it only while
     * page 0 is showing.
     */
    public boolean isHomeTransparent;

    public boolean darkHomeEnabled = false; //暗黑Tab开关

    public boolean exitAdEnabled = true; //退出广告开关

    /**
     * Time of the previous back press that was not consumed elsewhere, used for the two-press exit
     * window in onKeyDown.
     */
    public long lastBackPressTime;
    /**
     * Page index of the ring list tab, or -1 when the tab list has none. onPageSelected uses it
     * for tracking only.
     */
    public int ringTabIndex = -1;

    /**
     * Created in initViewPager before any tab or fragment exists. onKeyDown and onTabReselected
     * read its primaryFragment to forward key events and scroll-to-top.
     */
    public FragmentAdapter fragmentAdapter;

    /**
     * True between onResume and onPause. It gates the "added" toast in onSubscribe so it only
     * appears while this screen is in front.
     */
    public boolean resumed = false;
    /**
     * Set to true in initData just before the first handleIntent call. Push extras are only parsed
     * once it is true.
     */
    public boolean pushHandleReady = false;

    /**
     * Re-read on every onResume, so a change to the guide switch takes effect the next time the
     * screen comes back.
     */
    public boolean earnCashTipEnabled = !GuideHelper.isGuideDisabled(); //赚钱气泡开关
    /**
     * The one live earn-cash bubble. It is also stored as the tag of its tab's custom view so
     * dismissEarnCashTip can tell which tab owns it.
     */
    public EarnCashTipPopup earnCashTipPopup;

    /**
     * Rotating position in exitSceneArray. It wraps with modulo, so three exits in a row use
     * entries 0, 1 and 2 and the fourth starts again at 0.
     */
    public int exitTextIndex = 0;
    /**
     * Fallback launch protocols that the exit dialog hands to SceneAdSdk.launch when the server
     * gave no recommendProtocol.
     */
    public String[] exitSceneArray = {
            "{\"type\":\"wheel\" }",
            "{\"type\":\"idiom_answer\"}",
            "{\"type\": \"webview\",\"param\": {\"title\": \"\",\"isFullScreen\": true,\"htmlUrl\": \"http://api.example/scenead_frontend_service/common?funid=20&appid=1\",\"showTitle\": false}}"
    };
    /**
     * Filled asynchronously by the fourth request in requestConfigs. While empty, the exit dialog
     * cycles exitSceneArray instead.
     */
    public String recommendProtocol;

    /**
     * Released in onPause so playback stops whenever the screen leaves the foreground.
     */
    public VideoPlayerHolder videoPlayerHolder;
    /**
     * Makes the permission report in onPause run at most once per activity instance.
     */
    public boolean hasReportedPermission;
    /**
     * Static, so the last "from" extra seen by handleIntent stays readable after the activity
     * instance is gone.
     */
    public static String fromSource;

    public List<ThemeData> cachedThemes = new LinkedList<>();
    /**
     * One-based page counter for the old-user recommendation request. It is incremented before
     * each request, so the first request asks for page 1.
     */
    public int recommendPage;
    public boolean oldUserRecommendEnabled = !FeatureSwitch.isOldUserRecommendClosed();
    /**
     * Category sent with the recommendation request. It is restored from preferences in
     * initRecommendData and written back on every request.
     */
    public String recommendClassifyId;
    /**
     * Local theme list used by isRecommendable. While it is null, every theme counts as
     * recommendable.
     */
    public List<ThemeData> recommendThemes;
    /**
     * Created only for page 1 of the recommendations. Later pages feed their results into this
     * same dialog.
     */
    public OldUserCallShowRecommendDialog oldUserRecommendDialog;
    /**
     * Recreated on every recommendation request and fed the filtered themes in onRecommendResult.
     */
    public ThemeDataLoader themeDataLoader;
    /**
     * Milliseconds used both as the double-tap window in onTabReselected and as the delay before
     * handleIntent selects a requested tab.
     */
    public static final int RESELECT_INTERVAL = 600;
    /**
     * Time of the last single reselect of page 0. It is reset to 0 after a double tap so that a
     * third quick tap starts a new pair.
     */
    public long lastTabReselectTime;
    /**
     * Set in onRestart. onResume uses it to pick guideSource, which tells a restart apart from a
     * first start.
     */
    public boolean restarted = false;

    /**
     * 88 after a restart and 89 otherwise, as chosen in onResume. onActivityResult maps 88 to 2
     * and anything else to 3 in wallpaper tracking.
     */
    public int guideSource = 88;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    /**
     * Runs the startup sequence in a fixed order. The store-check flag is set first because
     * initViewPager and the tab builders read it, and tabs must exist before handleIntent tries to
     * select one.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // An explicit "isStoreCheckHide" extra overrides the application's current value; without
        // the extra, the current value is kept.
        CallShowApplication.getCallShowApplication().setStoreCheckHide(getIntent().getBooleanExtra("isStoreCheckHide",
                CallShowApplication.getCallShowApplication().isStoreCheckHide()));
        StatusBarUtils.setLightStatusBar(this, true);
        // Only acts on devices that DeviceRomChecker matches; see initHuaweiPush.
        initHuaweiPush();
        initViewPager();
        // Must run before the recommendation check below, because requestOldUserRecommend sends
        // recommendClassifyId, which this loads.
        initRecommendData();
        // Shows the old-user recommendation at most once per calendar day. All four must hold: the
        // rookie tip pref is false, the switch is on, the stored user-type flag is true, and the
        // last shown time is not today.
        if (!LocalPrefs.getBoolean("EarnCashTipsViewRookieToRookie") && oldUserRecommendEnabled
                && LocalPrefs.getBoolean("dialogOldUserCallShowRecommendUserType")
                && !DateTimeUtils.isToday(LocalPrefs.getLong("DialogOldUserCallShowRecommendTime"))) {
            // The recommendation dialog and the wallpaper window are exclusive: showing the dialog
            // turns the wallpaper flag off, while the else branch turns it on if the power-saving
            // window has not been shown yet.
            LocalPrefs.putBoolean("isShowSetWallpaperWindow", false);
            requestOldUserRecommend();
        } else if (!LocalPrefs.getBoolean("showedPowerLiveWindow", false) && oldUserRecommendEnabled) {
            LocalPrefs.putBoolean("isShowSetWallpaperWindow", true);
        }
        // These three requests are asynchronous. Their results arrive after this method returns
        // and are ignored once the activity is destroyed.
        requestConfigs();
        checkAppUpdate();
        requestNewUserGuide();

        // Must be set before handleIntent; otherwise push extras in the launch intent would be
        // skipped.
        pushHandleReady = true;
        handleIntent();

        // Shortcut and widget checks come last. checkAddWidget reads the same launch intent that
        // handleIntent just processed.
        initShortcut();
        checkAddWidget();
        // The call show listens from the main screen's start, whatever the permissions.
        BackgroundServiceHelper.start(this);

    }


    /**
     * 主要请求加桌面小插件窗口
     */
    private void checkAddWidget() {
        // Runs when a preference asks for the widget prompt or the intent carries
        // "toMainFromFitTool". It stops the start screen from showing and tracks the home page
        // view. The preference is cleared unless that extra is true, so an intent whose extra is
        // true leaves the request pending for the next call.
        Intent intentActivity = getIntent();
        if (LocalPrefs.getBoolean("isMainRequestAddAppWidget", false)
                || (null != intentActivity && intentActivity.hasExtra("toMainFromFitTool"))) {
            boolean isPopUpWidget = intentActivity.getBooleanExtra("toMainFromFitTool", false);
            CallShowApplication.getCallShowApplication().setCanShowStart(false);


            PageTracker.trackPage(MainActivity.this, "首页");

            if (!isPopUpWidget) {
                LocalPrefs.putBoolean("isMainRequestAddAppWidget", false);
            }


        }
    }

    /**
     * Before closing, restarts the background service when not every permission in
     * PermissionLauncher is granted, and runs the application's auto-start hook. super.finish
     * comes last so both happen even for the two-press exit.
     */
    @Override
    public void finish() {
        if (!PermissionLauncher.isAllGranted()) {
            BackgroundServiceHelper.start(this);
        }
        CallShowApplication.getCallShowApplication().autoStart();
        super.finish();
    }

    /**
     * Only request code 1002 is handled: success is judged by whether the live wallpaper is
     * running on return, and both outcomes are tracked with the same tags.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && LiveWallpaperChecker.isRunning(this)) {
            // 打开动态壁纸成功
            ToastUtil.show("壁纸省电模式开启成功!\n预计可以节省待机时间50%");
            // The last argument is 2 when guideSource is 88 and 3 otherwise, so the report tells
            // restart-launched guides apart from others.
            ClickTracker.trackWallpaperResult(null, LocalPrefs.getUserType(), "主页", 0, true, guideSource == 88 ? 2 : 3);
        } else if (requestCode == 1002) {
            // 打开动态壁纸失败 or 用户未开始使用
            ClickTracker.trackWallpaperResult(null, LocalPrefs.getUserType(), "主页", 0, false, guideSource == 88 ? 2 : 3);
        }
    }

    /**
     * AppInitializer runs here, before initData, because BaseActivity is expected to call initData
     * later in its own flow. Registering on the event bus here pairs with the unregister in
     * onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitializer.init(CallShowApplication.getCallShowApplication().getApplication());
        EventPoster.register(this);
    }

    /**
     * Sets destroyed so late network callbacks do nothing. It also clears the application's
     * first-open flag, so the next recommendation request sends firstStartApp as false.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        EventPoster.unregister(this);
        if (CallShowApplication.getCallShowApplication().isFirstOpenApp()) {
            CallShowApplication.getCallShowApplication().setIsFirstOpenApp(false);
        }
    }

    /**
     * Back handling has three tiers, tried in order. The visible fragment may consume the key
     * first. Otherwise the exit dialog shows when it is enabled and the app is not in store-check
     * mode. With no dialog, the user must press twice within 2000 ms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 调用Fragment的返回监听
            if (fragmentAdapter != null && fragmentAdapter.primaryFragment != null) {
                // Lets the current page consume back itself, for example to go back inside an
                // embedded page, before any exit logic runs.
                if (fragmentAdapter.primaryFragment.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            // Store-check mode never shows the reward exit dialog and goes straight to the
            // two-press exit.
            boolean hideBottom = CallShowApplication.getCallShowApplication().isStoreCheckHide();
            if (exitAdEnabled && !hideBottom && !isDestroyed() && !isFinishing()) {
                ExitSceneSdkDialog exitSceneSdkDialog = new ExitSceneSdkDialog(this);
                // The confirm button on the home page jumps to the earn-cash tab. On other pages
                // it launches recommendProtocol when present, or the next protocol from
                // exitSceneArray. An empty protocol also falls back to the earn-cash tab.
                exitSceneSdkDialog.setButtonListeners(v -> {
                    if (fragmentAdapter.getCurrentFragment() instanceof HomeFragment) {
                        selectEarnCashTab();
                    } else {
                        String protocol;
                        // A server-provided recommendProtocol always wins, and exitTextIndex only
                        // moves forward while falling back to the local array.
                        if (TextUtils.isEmpty(recommendProtocol)) {
                            protocol = exitSceneArray[exitTextIndex];
                            exitTextIndex = (exitTextIndex + 1) % exitSceneArray.length;
                        } else {
                            protocol = recommendProtocol;
                        }
                        if (TextUtils.isEmpty(protocol)) {
                            selectEarnCashTab();
                        } else {
                            SceneAdSdk.launch(this, protocol);
                        }
                    }
                    exitSceneSdkDialog.dismiss();
                    ClickTracker.trackClick("首页", 12, "立即领取");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }, v -> {
                    // The give-up button clears the stored video and ring ids and closes the
                    // activity through finish, so the permission and auto-start steps still run.
                    exitSceneSdkDialog.dismiss();
                    CallShowApplication.getCallShowApplication().resetVideoAndRingIds();
                    ClickTracker.trackClick("首页", 12, "放弃领取");
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                exitSceneSdkDialog.show();
                ClickTracker.trackClick("首页", 12);
                return true;
            }
            // Example: with lastBackPressTime at 0, a press at 10000 ms shows the toast and stores
            // 10000. A second press at 11500 ms is within 2000 ms, so it falls through to super
            // and the activity closes.
            long currentTimeMillis = System.currentTimeMillis();

            if (currentTimeMillis - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTimeMillis;
                return true;
            }
            // Updated on the closing press too, so the window is always measured from the latest
            // press.
            lastBackPressTime = currentTimeMillis;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Adds a launcher shortcut only on API level 23 or lower, and only when
     * DeviceRomChecker.isMiui or isFlyme matches.
     */
    private void initShortcut() {
        if (Build.VERSION.SDK_INT <= 23 && (DeviceRomChecker.isMiui() || DeviceRomChecker.isFlyme())) {
            LauncherShortcutHelper.getInstance().addShortcut(MainActivity.this);
        }
    }

    //更新底部栏当前样式：tab是否选中，点击Tab之后的点击事件埋点
    private void updateTabStyle(TabLayout.Tab tab, boolean isClick) {
        // Restyles one tab after a selection change and tracks the click when isClick is true.
        // tabList must already hold an entry at tab.getPosition(), which setupFragments guarantees
        // once tabs are built.
        if (tab == null) {
            return;
        }
        View customView = tab.getCustomView();

        if (customView != null) {
            int position = tab.getPosition();

            TextView titleTv = customView.findViewById(R.id.view_main_tab_title);
            if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
                titleTv.setTextColor(tab.isSelected() ? getResources().getColor(R.color.store_bottom_tab_textcolor_select) : getResources().getColor(R.color.store_bottom_tab_textcolor_unselect));
            } else {
                // Outside store-check mode the color follows isClick rather than tab.isSelected(),
                // because onTabSelected passes true and onTabUnselected passes false.
                titleTv.setTextColor(getResources().getColor(isClick ? R.color.bottom_tab_textcolor_select : R.color.bottom_tab_textcolor_unselect));
            }
            ImageView imageView = customView.findViewById(R.id.view_main_tab_icon);

            // The icon choice prefers a server URL for the current state, loaded as a GIF when it
            // ends with ".gif". Otherwise it uses the bundled resource id, animated only when the
            // tab is selected and marked as GIF. With neither, the icon is left unchanged.
            IconData.IconInfo tabData = tabList.get(position);

            String imageUrl = tab.isSelected() ? tabData.getAfterTabIcon() : tabData.getBeforeTabIcon();
            int imageResourceId = tab.isSelected() ? tabData.getDefaultAfterTabIcon() : tabData.getDefaultBeforeTabIcon();

            if (!TextUtils.isEmpty(imageUrl)) {
                if (imageUrl.endsWith(".gif")) {
                    GifImageLoader.loadGif(imageView, imageUrl, this);
                } else {
                    GifImageLoader.loadImage(this, imageView, imageUrl, 0);
                }
            } else if (imageResourceId > 0) {
                if (tab.isSelected() && tabData.isGif()) {
                    GifImageLoader.loadGifRes(imageView, imageResourceId, this);
                } else {
                    imageView.setImageResource(imageResourceId);
                }
            }

            // Redirect type 104 marks the personal customization tab and gets an extra
            // module-specific click event. Every tab click is also tracked with its title plus
            // "tab".
            if (isClick) {
                if (104 == tabData.getRedirectType()) {
                    ClickTracker.trackClick("来电秀个性接挂模块", "点击个性定制TAB", 1);
                }
                ClickTracker.trackClick("首页", titleTv.getText() + "tab", "");
            }
        }

    }

    /**
     * 首页TabBar要求透明
     */
    public void setHomeTransparent(boolean transparent) {

        // Turning transparency off also restyles tab 0 as clicked, so the home tab gets its opaque
        // selected look back right away.
        this.isHomeTransparent = transparent;
        setTabTransparent(isHomeTransparent);
        if (!isHomeTransparent) {
            if (mTabLayout != null) {
                updateTabStyle(mTabLayout.getTabAt(0), true);
            }
        }
    }

    /**
     * Switches the bottom bar between transparent and opaque look. It returns early when the state
     * is unchanged or the views are missing, so repeated calls from onPageSelected cost nothing.
     */
    private void setTabTransparent(boolean transparent) {
        // The state is stored only after the view check, so a call made before the views exist
        // does not leave isTabTransparent out of step with the screen.
        if (isTabTransparent == transparent) {
            return;
        }
        if (mTabLayout == null || mViewPager == null) {
            return;
        }
        this.isTabTransparent = transparent;
        // Icons and title colors are recomputed from the new isTabTransparent before the
        // background changes.
        refreshTabIcons();
        // Calling onSubscribe with null data keeps tabLayoutVisible as it is and only re-applies
        // visibility, since whether the bar may hide depends on the new transparency.
        onSubscribe(new BusMessage<>(VideoItemView.MSG_TAB_VISIBLE, null));
        // Transparent mode uses a translucent black background (#33000000) and hides the divider
        // line. Opaque mode restores the themed background and the line and posts event 9 on the
        // bus.
        if (transparent) {
            StatusBarUtils.setLightStatusBar(this, true);
            mTabLayout.setBackgroundColor(Color.parseColor("#33000000"));
            mTabLine.setVisibility(View.GONE);
            if (earnCashTipPopup != null) {
                earnCashTipPopup.setTransparentMode(false);
            }
        } else {
            StatusBarUtils.setLightStatusBar(this, true);
            EventPoster.post(9);
            mTabLayout.setBackgroundColor(getResources().getColor(R.color.bottom_tab_bgcolor));
            mTabLine.setVisibility(View.VISIBLE);
            if (earnCashTipPopup != null) {
                earnCashTipPopup.setTransparentMode(true);
            }
        }
    }

    /**
     * 刷新TAB其中一个图标：用于TAB进行状态变更的时候，其实就是切换TAB
     */
    private void refreshTabIcons() {
        // Iterates every tab because a transparency change affects all of them, not just the
        // selected one. Tabs without a custom view are skipped.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                IconData.IconInfo tabData = tabList.get(tab.getPosition());

                View customView = tab.getCustomView();
                ImageView imageView = customView.findViewById(R.id.view_main_tab_icon);


                // In transparent mode every tab, selected or not, uses its transparent icon URL or
                // resource. Otherwise the choice follows selection, as in updateTabStyle.
                String imageUrl = isTabTransparent ? tabData.getTransparentTabIcon() :
                        (tab.isSelected() ? tabData.getAfterTabIcon() : tabData.getBeforeTabIcon());
                int imageResourceId = isTabTransparent ? tabData.getTabIconTransparent() :
                        (tab.isSelected() ? tabData.getDefaultAfterTabIcon() : tabData.getDefaultBeforeTabIcon());

                if (!TextUtils.isEmpty(imageUrl)) {
                    if (imageUrl.endsWith(".gif")) {
                        GifImageLoader.loadGif(imageView, imageUrl, this);
                    } else {
                        GifImageLoader.loadImage(this, imageView, imageUrl, 0);
                    }
                } else if (imageResourceId > 0) {
                    if (tab.isSelected() && tabData.isGif()) {
                        GifImageLoader.loadGifRes(imageView, imageResourceId, this);
                    } else {
                        imageView.setImageResource(imageResourceId);
                    }
                }


                TextView titleTv = customView.findViewById(R.id.view_main_tab_title);
                // A transparent title color from the server, a hex string for Color.parseColor,
                // wins over the built-in ARGB int. If both are unset, the old color stays.
                if (isTabTransparent) {
                    if (!TextUtils.isEmpty(tabData.getTransparentFontColor())) {
                        titleTv.setTextColor(Color.parseColor(tabData.getTransparentFontColor()));
                    } else if (tabData.getTabTextColorTransparent() != 0) {
                        titleTv.setTextColor(tabData.getTabTextColorTransparent());
                    }
                } else {
                    if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
                        titleTv.setTextColor(tab.isSelected() ? getResources().getColor(R.color.store_bottom_tab_textcolor_select) : getResources().getColor(R.color.store_bottom_tab_textcolor_unselect));
                    } else {
                        titleTv.setTextColor(tab.isSelected() ? getResources().getColor(R.color.bottom_tab_textcolor_select) : getResources().getColor(R.color.bottom_tab_textcolor_unselect));
                    }
                }
            }
        }
    }


    /**
     * Schedules the earn-cash bubble 100 ms after focus returns, so the tab views have been laid
     * out. New users qualify by the rookie preference, both prefs default to true, and return
     * users qualify by their own preference.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (LocalPrefs.getBoolean("EarnCashTipsViewRookieToRookie", true)) {
                ThreadUtils.postDelayed(() -> showEarnCashTip(), 100);
            } else if (ReturnUserChecker.isReturnUser() && LocalPrefs.getBoolean("EarnCashTipsViewToReturn", true)) {
                ThreadUtils.postDelayed(() -> showEarnCashTip(), 100);
            }
        }
    }

    /**
     * 检查应用更新
     */
    private void checkAppUpdate() {
        // Asks the update endpoint with the client IP. A dialog appears only when the response's
        // update flag is set. An optional update shows at most once per calendar day, while a
        // forced update shows every time and has no close button.
        RequestUtil.request("/callshow-account/api/sys/app/update", AppUpdateData.class, v -> {
            v.put("cip", RequestUtil.getClientIp());
        }, result -> {
            if (destroyed) {
                return;
            }
            AppUpdateData appUpdateData = result.orElse(null);
            // A null result, missing data or a false update flag all end silently with no dialog.
            if (appUpdateData != null && appUpdateData.getData() != null && appUpdateData.getData().isUpdateFlag()) {
                AppUpdateConfigInfo updateInfo = appUpdateData.getData().getConfig();
                // 非强制更新时，当天已弹过则不再弹窗
                long dialogShownTime = LocalPrefs.getLong("updateDialogShownTime");
                if (!updateInfo.isForceUpdate() && DateTimeUtils.isToday(dialogShownTime)) {
                    return;
                }
                CheckVersionDialog checkVersionDialog = new CheckVersionDialog(this, updateInfo);
                // Close clicks are tracked with page id 99 for forced updates and 98 for optional
                // ones. The same mapping is used for confirm and view tracking below.
                checkVersionDialog.setOnCloseListener(v -> {
                            ClickTracker.trackClick("首页", updateInfo.isForceUpdate() ? 99 : 98, "关闭");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                );
                // On confirm, a downloaded APK is installed only when the SHA-1 stored under the
                // download URL matches the file's current digest with newlines removed. A missing
                // hash, a missing file or a mismatch starts UpdateApkService to download again to
                // the version-specific path.
                checkVersionDialog.setOnConfirmListener(v -> {
                    // Apk存在且校验一致，直接安装；否则重新下载
                    String fileSha1 = LocalPrefs.getString(updateInfo.getDownUrl());
                    // The target path depends only on the version name, so a file left over from
                    // an earlier download of the same version can be reused.
                    String filePath = ApkPathHelper.getPath(updateInfo.getVersionName());
                    File file = new File(filePath);
                    if (TextUtils.isEmpty(fileSha1) || !file.exists() || !fileSha1.equals(FileDigest.sha1(file).replace("\n", ""))) {
                        // 启动Services
                        Intent intent = new Intent(MainActivity.this, UpdateApkService.class);
                        intent.putExtra("downloadUrl", updateInfo.getDownUrl());
                        intent.putExtra("downloadFilePath", filePath);
                        startService(intent);
                        // A forced update keeps the dialog open while downloading: the button is
                        // disabled and its text replaced so it cannot be pressed twice. An
                        // optional update just closes the dialog.
                        if (updateInfo.isForceUpdate() && v instanceof TextView) {
                            ((TextView) v).setText("正在下载...");
                            v.setEnabled(false);
                        } else {
                            checkVersionDialog.dismiss();
                        }
                    } else {
                        // When installing an existing file, a forced update's dialog also stays
                        // open, so the user cannot leave without updating.
                        ApkPathHelper.install(this, filePath);
                        if (!updateInfo.isForceUpdate()) {
                            checkVersionDialog.dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    ClickTracker.trackClick("首页", updateInfo.isForceUpdate() ? 99 : 98, "立即体验");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // Hiding close for forced updates, together with the dialog staying open on
                // confirm, is what makes the update mandatory from this screen.
                checkVersionDialog.setCloseVisible(!updateInfo.isForceUpdate());
                checkVersionDialog.show();
                // Only optional updates record the show time; forced updates are never suppressed
                // by the once-per-day check.
                if (!updateInfo.isForceUpdate()) {
                    LocalPrefs.put("updateDialogShownTime", System.currentTimeMillis());
                }
                // Tracks the dialog view under the selected tab's title, or "首页" when the title
                // view is missing.
                TabLayout.Tab tab = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
                if (tab != null) {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        int pageId = updateInfo.isForceUpdate() ? 99 : 98;
                        TextView tabTitle = customView.findViewById(R.id.view_main_tab_title);
                        ClickTracker.trackClick(tabTitle != null ? tabTitle.getText().toString() : "首页", pageId);
                    }
                }
            }
        });
    }


    /**
     * Runs only for users that LocalPrefs marks as new. The feature-config response decides
     * whether a red-envelope pop appears, and it also supplies two ring ad switches that are
     * stored in both outcomes.
     */
    private void requestNewUserGuide() {
        // 只有新用户才弹窗
        if (!LocalPrefs.isNewUser()) {
            return;
        }
        // The callback reads getNewUserRedEnvelopePop() without a null check, so the server must
        // always send it when data is present.
        RequestUtil.request("/callshow-account/api/feature/config", NewUserGuideBean.class, null, v -> {
            if (destroyed) {
                return;
            }
            NewUserGuideBean guideBean = v.orElse(null);
            //判断是否展示新用户弹窗，然后对应跳转
            if (guideBean != null && guideBean.getData() != null && guideBean.getData().getNewUserRedEnvelopePop().isPop()) {
                // The new-user pop flag is set to false when the server pop is shown and to true
                // otherwise. In both cases the application is told a new-user dialog is showing.
                LocalPrefs.setNewUserPop(false);
                CallShowApplication.getCallShowApplication().setIsNewUserDialogShowing(true);
                // Switches to the earn-cash tab before the guide dialog, so the tab is already in
                // place behind it.
                selectEarnCashTab();
                // The guide's award goes to the task centre, which store-check mode doesn't show.
                if (!CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
                    new SceneSdkGuideDialog(this, guideBean.getData().getNewUserRedEnvelopePop().toGuideParams()).show();
                }
            } else {
                LocalPrefs.setNewUserPop(true);
                CallShowApplication.getCallShowApplication().setIsNewUserDialogShowing(true);
            }
            // The ring ad switches are stored whenever data exists, independent of whether the pop
            // showed.
            if (guideBean != null && guideBean.getData() != null) {
                LocalPrefs.putBoolean("ringSetAdSwitch", guideBean.getData().isRingSetAdSwitch());
                LocalPrefs.putBoolean("ringSearchAdSwitch", guideBean.getData().isRingSearchAdSwitch());
            }
        });
    }

    /**
     * Fires up to five independent requests: tab config, banner config, float-window ads, the
     * excitation config for recommendProtocol and, while "isFirstSetShow" is true, the ROI channel
     * flag. None depends on another's result.
     */
    private void requestConfigs() {
        //1. 获取下方底部tab及图标等配置
        RequestUtil.request("/callshow-account/api/app/tab/list", IconData.class, obj -> obj.put("tabType", 1), v -> {
            // The fetched tab list is only cached. initTabs already ran in initViewPager, so a new
            // list takes effect the next time the activity builds its tabs.
            if (destroyed) {
                return;
            }
            IconData iconData = v.orElse(null);
            if (iconData == null || iconData.isFailure()) {
                return;
            }
            IconData.Data data = iconData.getData();
            if (data == null || data.getTabList() == null || data.getTabList().isEmpty()) {
                return;
            }
            // An empty or failed response leaves the previously cached tab list in place.
            LocalPrefs.put("tabIconData", data);
        });

        //2. 获取Banner配置
        RequestUtil.request("/callshow-account/api/banner/list", BannerData.class, null, v -> {
                    // Banner configs go to BannerCache, and a MessageEvent with what 2 tells
                    // listeners to refresh. A null map stops before the cache or the lock-screen
                    // setting changes.
                    if (destroyed) {
                        return;
                    }
                    BannerData bannerData = v.orElse(null);
                    if (bannerData == null || bannerData.isFailure()) {
                        return;
                    }
                    BannerData.Data data = bannerData.getData();
                    if (data == null) {
                        return;
                    }
                    Map<String, List<BannerData.BannerInfo>> configMap = data.getBannerConfigs();
                    if (configMap == null) {
                        return;
                    }
                    BannerCache.getInstance().setBannerConfigs(configMap);
                    MessageEvent event = new MessageEvent();
                    event.setWhat(2);
                    EventBus.getDefault().post(event);
                    // The presence of key "9" in the banner map alone decides whether the SDK's
                    // lock screen is enabled, and the choice is saved to preferences too.
                    if (configMap.containsKey("9")) {
                        // 有锁屏广告位则保存到SP
                        LocalPrefs.setLockScreenEnabled(true);
                        SceneAdSdk.lockScreen().setEnable(true);
                    } else {
                        // Banner里没有锁屏广告
                        LocalPrefs.setLockScreenEnabled(false);
                        SceneAdSdk.lockScreen().setEnable(false);
                    }
                }
        );

        //3. 浮窗广告配置
        RequestUtil.request("/callshow-account/api/banner/fprbFloatWindow", FloatAdData.class, null, v -> {
                    // Float-window ad entries are cached by key, and the same refresh event (what
                    // 2) is posted as for banners.
                    if (destroyed) {
                        return;
                    }
                    FloatAdData floatAdData = v.orElse(null);
                    if (floatAdData == null || floatAdData.isFailure()) {
                        return;
                    }
                    Map<String, FloatAdData.FloatAdInfo> data = floatAdData.getData();
                    if (data == null) {
                        return;
                    }
                    BannerCache.getInstance().setFloatAds(data);
                    // 刷新流量分发icon
                    MessageEvent event = new MessageEvent();
                    event.setWhat(2);
                    EventBus.getDefault().post(event);
                }
        );
        // 4. 流量分发获取其他配置
        RequestUtil.requestJson(result -> {
            // A missing response body becomes an empty JSONObject, so the optJSONObject chain
            // yields null instead of throwing. recommendProtocol is only assigned when
            // adModuleExcitationDto exists.
            if (result != null) {
                JSONObject data = result.orElse(new JSONObject())
                        .optJSONObject("data");
                if (data != null) {
                    JSONObject configDto = data.optJSONObject("adModuleExcitationDto");
                    if (configDto != null) {
                        // optString returns an empty string for a missing key, which the exit
                        // dialog treats the same as no protocol.
                        recommendProtocol = configDto.optString("recommendProtocol");
                    }
                }
            }
        });

        // Preference defaults to true, so the ROI channel is requested until something else sets
        // "isFirstSetShow" to false.
        if (LocalPrefs.getBoolean("isFirstSetShow", true)) {
            // 5. ROI渠道
            RequestUtil.request("/callshow-account/api/feature/roi_channel", RoiChannelResponse.class, null, result -> {
                        if (destroyed) {
                            return;
                        }
                        RoiChannelResponse response = result.orElse(null);
                        if (response == null || response.isFailure() || response.getData() == null) {
                            return;
                        }
                        boolean isRoiChannel = response.getData().isRoiChannel();
                        CallShowApplication.getCallShowApplication().setRoiChannel(isRoiChannel);
                    }
            );
        }
    }

    /**
     * Connects the HMS agent and then requests a push token, logging the result code. The token
     * itself is not stored here.
     */
    private void initHuaweiPush() {
        if (DeviceRomChecker.isHuawei()) {
            HMSAgent.connect(this, rst -> {
                HMSAgent.Push.getToken((i) -> unnamed.LogUtils.debug("华为推送 connect = " + i));
            });
        }
    }

    /**
     * Wires the pager, the tabs and their listeners. The adapter starts empty and setupFragments
     * fills it later, so tab custom views are attached only after that posted step.
     */
    private void initViewPager() {
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any tab whose name contains "成语" marks AdvertisementJumper.chengYuTabSeen once
                // it is shown.
                if (tabList.get(position).getTabName().contains("成语")) {
                    AdvertisementJumper.chengYuTabSeen = true;
                }
                // Only page 0 can be transparent, and only if the home page asked for it. Every
                // other page forces the opaque bar.
                if (position == 0 && isHomeTransparent) {
                    setTabTransparent(true);
                } else {
                    setTabTransparent(false);
                }
                if (ringTabIndex >= 0 && position == ringTabIndex) {
                    ClickTracker.trackClick("来电秀铃声模块", "点击铃声Tab", 1);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // setupWithViewPager creates one TabLayout tab per adapter page, which is why setupTab
        // looks tabs up by page index.
        mTabLayout.setupWithViewPager(mViewPager);
        // 底部默认显示第一个界面
        mViewPager.setCurrentItem(0);
        // initTabs posts setupFragments to the main thread, so tab custom views do not exist yet
        // when the listeners below are added.
        initTabs();
        // Selecting a tab clears its red badge, dismisses a bubble attached to it and refreshes
        // the bubble when the earn-cash tab is selected. It then restyles the tab and posts event
        // 2002 when page 0 is current, or 2003 for any other page.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                // The badge is hidden only when the tab is selected, so a badge set in
                // setupTabRedDot stays until the user first opens that tab.
                clearRedDot(customView);

                dismissEarnCashTip(tab);
                // The refresh runs after dismissEarnCashTip, so selecting the earn-cash tab may
                // both dismiss and refresh the same bubble.
                if (tab.getPosition() == earnCashTabIndex && earnCashTipPopup != null) {
                    earnCashTipPopup.refresh();
                }

                updateTabStyle(tab, true);
                OptionalValue.of(mViewPager).ifPresent(pager -> {
                    if (mViewPager.getCurrentItem() == 0) {
                        EventPoster.post(2002);
                    } else {
                        EventPoster.post(2003);
                    }
                });

                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Double-tapping the home tab scrolls HomeFragment to top. Example: reselects at
                // 1000 ms and 1400 ms are 400 ms apart, which is within 600, so it scrolls and
                // resets. A reselect at 1700 ms is then compared with 0 and only records a new
                // start.
                OptionalValue.of(mViewPager).ifPresent(pager -> {
                    if (mViewPager.getCurrentItem() == 0) {
                        long now = System.currentTimeMillis();
                        if (now - lastTabReselectTime <= RESELECT_INTERVAL) {
                            lastTabReselectTime = 0;
                            if (fragmentAdapter.primaryFragment instanceof HomeFragment) {
                                fragmentAdapter.primaryFragment.scrollToTop();
                            }
                        } else {
                            lastTabReselectTime = now;
                        }
                    }
                });

            }
        });
    }

    /**
     * Creates the earn-cash bubble once, anchored on the earn-cash tab's custom view. It stays
     * quiet when the switch is off, a bubble already exists, the tab is unknown or GuideManager
     * says the tip was already shown.
     */
    private void showEarnCashTip() {
        if (mTabLayout == null) {
            return;
        }

        //开关控制是否显示
        if (earnCashTipPopup != null || !earnCashTipEnabled) {
            return;
        }
        // earnCashTabIndex is -1 until setupTab finds a redirect type 107 tab; getTabAt(-1) then
        // returns null and the method stops.
        TabLayout.Tab tab = mTabLayout.getTabAt(earnCashTabIndex);
        if (tab == null || GuideManager.isCashTipShown()) {
            return;
        }
        View customView = tab.getCustomView();
        if (customView == null) {
            return;
        }
        // Posting to the tab view defers creation until that view has been laid out, so the bubble
        // gets a position. A creation failure is only logged and earnCashTipPopup stays null, so a
        // later focus change can try again.
        customView.post(() -> {
            try {
                earnCashTipPopup = EarnCashTipPopup.create(customView);
                // The tag links the bubble to its tab; dismissEarnCashTip compares by identity.
                customView.setTag(earnCashTipPopup);
                if (isTabTransparent) {
                    earnCashTipPopup.setTransparentMode(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here, not in onStop, stops video as soon as another window takes the
        // foreground.
        if (videoPlayerHolder != null) {
            videoPlayerHolder.release();
        }
        resumed = false;
        // Reports permission states once per instance, and only when PermissionLauncher asks for a
        // report.
        if (PermissionLauncher.needReport() && !hasReportedPermission) {
            LogUtils.e("权限SDK权限埋点");
            reportPermissions();
            hasReportedPermission = true;
        }
    }

    /**
     * Sends one CSAppAuthority event per permission and per authority, plus two CSAppAllAuthority
     * summaries. Type 1 covers runtime permissions, type 2 the other authority checks, and type 3
     * the default-app state.
     */
    private void reportPermissions() {
        // Flattens all permission groups into one list. A permission that appears in two groups is
        // reported twice.
        Map<String, List<String>> permissionMap = PermissionLauncher.getPermissionGroups();
        List<String> permissions = new ArrayList<>();
        for (String key : permissionMap.keySet()) {
            permissions.addAll(permissionMap.get(key));
        }
        // Stays true only if every listed permission is granted. With an empty list it remains
        // true, so the type 1 summary reports success.
        boolean normalGranted = true;
        for (String permission : permissions) {
            boolean granted = PermissionLauncher.isGranted(permission, this);
            if (!granted) {
                normalGranted = false;
            }
            //上报每一个权限的状态
            trackAuthority(permission, 1, granted);
        }
        // Default-app status is reported under its own type 3 and is not counted in either
        // summary.
        trackAuthority("设置为默认应用", 3, DefaultAppChecker.isDefaultApp(this));
        //更新所有权限埋点
        trackAllAuthority(1, normalGranted);
        // Each authority key is turned into a display name by ClickTracker before tracking. The
        // type 2 summary uses PermissionLauncher.isAllGranted, not the individual map values.
        Map<Integer, Boolean> authorityStatus = PermissionLauncher.getAuthorityStatus(this);
        for (Map.Entry<Integer, Boolean> authority : authorityStatus.entrySet()) {
            trackAuthority(ClickTracker.toAuthorityName(authority.getKey()), 2, authority.getValue());
        }
        trackAllAuthority(2, PermissionLauncher.isAllGranted());
    }

    /**
     * Builds the per-permission analytics payload with device model and OS version. A
     * JSONException is only logged, and the event is still sent with whatever fields were already
     * put.
     */
    private void trackAuthority(String authorityName, int authorityType, boolean status) {
        JSONObject object = new JSONObject();

        try {
            object.put("app_model", DeviceInfo.getModel());
            object.put("app_android_version", DeviceInfo.getAndroidVersion());
            object.put("app_authority_name", authorityName);
            object.put("app_authority_type", authorityType);
            object.put("is_open_authority", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ClickTracker.trackEvent("CSAppAuthority", object);
    }

    /**
     * Same payload shape as trackAuthority but for the overall result, sent as CSAppAllAuthority.
     */
    private void trackAllAuthority(int authorityType, boolean success) {
        JSONObject object = new JSONObject();

        try {
            object.put("app_model", DeviceInfo.getModel());
            object.put("app_android_version", DeviceInfo.getAndroidVersion());
            object.put("app_authority_type", authorityType);
            object.put("is_open_success", success);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ClickTracker.trackEvent("CSAppAllAuthority", object);
    }

    /**
     * A new intent replaces the stored one first, because handleIntent and checkAddWidget both
     * read getIntent().
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent() would keep returning the launch intent and the new extras
        // would be ignored.
        setIntent(intent);
        handleIntent();
        checkAddWidget();
    }

    /**
     * Marks that the activity came back from being stopped. onResume then uses 88 instead of 89 as
     * the guide source.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        restarted = true;
    }

    /**
     * Re-reads the tip switch, allows the start screen again after 200 ms, records whether the
     * live wallpaper is running and, when guides are enabled, shows the guide 100 ms later on the
     * root layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        earnCashTipEnabled = !GuideHelper.isGuideDisabled();
        // The 200 ms delay lets a caller such as checkAddWidget, which sets the flag to false,
        // keep it off through this resume.
        ThreadUtils.postDelayed(() -> {
            CallShowApplication.getCallShowApplication().setCanShowStart(true);
        }, 200);
        CallShowApplication.getCallShowApplication().setRunningWallpaper(LiveWallpaperChecker.isRunning(this));
        if (GuideManager.isEnabled()) {
            // The source depends on whether onRestart ran for this instance.
            guideSource = restarted ? 88 : 89;
            ThreadUtils.postDelayed(() -> {
                if (GuideManager.getHelper(this) != null) {
                    GuideManager.getHelper(this).show(this, findViewById(R.id.layout_root), guideSource);
                }
            }, 100);
        }
    }

    /**
     * Runs on a background thread, as the ASYNC mode sets. Only event 500 is handled, and only
     * while guides are enabled.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(MessageEvent event) {
        if (event.getWhat() == 500 && GuideManager.isEnabled()) {
            if (GuideManager.getHelper(this) != null) {
                GuideManager.getHelper(this).refresh();
            }
        }
    }

    /**
     * Handles this activity's bus messages. MSG_TAB_VISIBLE is checked separately, so its
     * visibility update runs whatever other branch the same message could match.
     */
    @Subscribe
    public void onSubscribe(BusMessage message) {
        if (message.getWhat() == VideoItemView.MSG_TAB_VISIBLE) {
            // Null data keeps the previous visibility request. setTabTransparent relies on this
            // when it calls here to re-apply visibility.
            if (message.getData() != null) {
                tabLayoutVisible = (Boolean) message.getData();
            }
            if (mTabLayout != null) {
                // The bar becomes INVISIBLE, keeping its layout space, only when it is transparent
                // and a page asked to hide it. An opaque bar always stays visible.
                mTabLayout.setVisibility(isTabTransparent && !tabLayoutVisible ? View.INVISIBLE : View.VISIBLE);
            }
        }

        // 1 re-runs the permission report, 13 switches to the earn-cash tab, 17 tracks the
        // permission result with a kill-app flag from the data, and 10 with true data shows "添加成功"
        // while resumed.
        if (message.getWhat() == 1) {
            //提交用户权限情况
            reportPermissions();
        } else if (message.getWhat() == 13) {
            selectEarnCashTab();
        } else if (message.getWhat() == 17) {
            boolean isKillApp = (Boolean) message.getData();
            ClickTracker.trackPermissionResult(PermissionLauncher.isAllGranted(), isKillApp);
        } else if (message.getWhat() == 10 && message.getData() instanceof Boolean
                && (Boolean) message.getData() && resumed) {
            ToastUtils.showLong("添加成功");
        }
    }


    /**
     * Requests the next page of 18 old-user recommendations. The first page opens the dialog. The
     * dialog gets this method as its load-more callback, so each later call fetches the following
     * page into the same dialog.
     */
    public void requestOldUserRecommend() {
        // Incremented before the request, so the page sent and the page onRecommendResult sees are
        // the same value.
        recommendPage++;
        LocalPrefs.put("DialogOldUserCallShowRecommendSortId", recommendClassifyId);
        long lastStartTime = LocalPrefs.getLong("firstOpenAppTime");
        // Counts as a first-day user when the stored first-open time is today or was never saved
        // (0).
        final boolean firstDayUser = DateTimeUtils.isToday(lastStartTime) || lastStartTime == 0;
        final boolean isFirstStartApp = CallShowApplication.getCallShowApplication().isFirstOpenApp();
        themeDataLoader = ThemeDataLoader.create("recommend_call_show");
        // The classify id, user flags, page number and page size 18 are sent as request
        // parameters.
        RequestUtil.request("/callshow-account/api/app/material/recommend/materialclassifyInfo", ThemeListData.class, v -> {
            v.put("classifyId", recommendClassifyId);
            v.put("firstDayUser", firstDayUser);
            v.put("firstStartApp", isFirstStartApp);
            v.put("page", recommendPage);
            v.put("size", 18);
        }, this::onRecommendResult);
    }

    /**
     * Keeps only the themes that pass the type and isRecommendable filter and passes them to
     * themeDataLoader. A missing response or list becomes an empty list instead of a null.
     */
    public void onRecommendResult(OptionalValue<ThemeListData> result) {
        List<ThemeData> oldUserRecommends = StreamHelper.of(
                //获取列表
                result.map(ThemeListData::getData)
                        .map(ThemeListData.Data::getList)
                        .orElse(Collections.emptyList())
        )
                .filter(themeData -> themeData.getType() == ThemeData.TYPE_VIDEO
                        || themeData.getType() == ThemeData.TYPE_PICTURE
                        || !isRecommendable(themeData)
                        || themeData.getType() == ThemeData.TYPE_STORE_HIDE_VIDEO)
                .toList();
        // No results on page 1 means the dialog is simply never shown. No results on a later page
        // means the dialog is already open, so a toast says there is nothing more.
        if (oldUserRecommends.size() <= 0) {
            if (recommendPage == 1) {
                return;
            }
            ToastUtils.showLong(R.string.dialog_old_user_call_show_recommend_null_tip);
            return;
        }
        // Runs before the finishing check, so loading starts even if no dialog will be shown.
        themeDataLoader.load(oldUserRecommends);
        // Page 1 builds the dialog at 85% width, not cancelable and with an empty title. Later
        // pages pass their data to the existing dialog.
        if (recommendPage == 1) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            oldUserRecommendDialog = new OldUserCallShowRecommendDialog(oldUserRecommends,
                    this, this::requestOldUserRecommend);
            oldUserRecommendDialog.setWidthRatio(0.85f);
            oldUserRecommendDialog.setCancelable(false);
            oldUserRecommendDialog.setTitle("");
            oldUserRecommendDialog.show();
        } else {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            oldUserRecommendDialog.updateData(oldUserRecommends);
        }
    }

    /**
     * Copies the theme manager's list only when it is non-empty, so an empty list leaves
     * recommendThemes null and isRecommendable accepts everything.
     */
    private void initRecommendData() {
        if (CallShowThemeManager.getThemeList().size() > 0) {
            recommendThemes = CallShowThemeManager.getThemeList();
        }
        recommendClassifyId = LocalPrefs.getString("DialogOldUserCallShowRecommendSortId");

    }

    /**
     * 执行Intent的判断
     */
    private void handleIntent() {
        // Routes the current intent. A "tab" extra selects a tab. Otherwise an unhandled push
        // payload is dispatched, an "h5" flag with a URL opens that URL, or an "exit" extra closes
        // the activity.
        Intent intent = getIntent();
        if (intent != null) {
            // Stored in a static field before any branch, so every intent updates fromSource, even
            // one without a "from" extra, which sets it to null.
            fromSource = intent.getStringExtra("from");
            // A missing value defaults to 7, the home redirect type. With darkHomeEnabled, 7 maps
            // to 5000 so the dark home tab is chosen instead.
            if (intent.hasExtra("tab")) {
                //要切换到指定Tab页面去
                int type = intent.getIntExtra("tab", 7);
                if (type == 7 && darkHomeEnabled) {
                    type = 5000;
                }
                int finalType = type;
                // The delayed selection covers launch, when setupFragments has been posted but not
                // yet run and tabs are not built. The loop below covers intents that arrive once
                // tabList is filled.
                ThreadUtils.postDelayed(() -> selectTabByType(finalType), RESELECT_INTERVAL);
                // Tabs that keep their redirect type only in the redirect DTO are matched through
                // it. This mirrors setupFragments, which copies that type onto the tab.
                for (int i = 0; i < tabList.size(); i++) {
                    IconData.IconInfo tab = tabList.get(i);
                    int redirectType = tab.getRedirectType();
                    if (redirectType <= 0 && tab.getRedirectDto() != null) {
                        redirectType = tab.getRedirectDto().getRedirectType();
                    }
                    if (redirectType == type) {
                        mViewPager.setCurrentItem(i);
                        return;
                    }
                }
                // A "tab" intent never falls through to push or H5 handling, even when no tab
                // matches.
                return;
            } else {
                // A push is handled at most once per application run, since handlePushMessage sets
                // the application flag. It also needs pushHandleReady and a "msg" or "pushMsg"
                // extra.
                if (!CallShowApplication.getCallShowApplication().isHandlerMessagePush() &&
                        pushHandleReady && intent.getExtras() != null &&
                        (intent.getExtras().get("msg") != null || intent.hasExtra("pushMsg"))) {
                    // With notifications enabled, the "msg" extra is parsed as JSON into
                    // PushMessageInfo. Any parse error is logged and the push is dropped.
                    if (NotificationChecker.isEnabled(MainActivity.this)) {
                        //推送不拦截处理
                        if (intent.getExtras().get("msg") != null) {
                            try {
                                String msg = intent.getExtras().getString("msg");

                                Gson gson = new Gson();
                                PushMessageInfo pushMessageInfo = gson.fromJson(msg, PushMessageInfo.class);

                                if (null != pushMessageInfo) {
                                    handlePushMessage(pushMessageInfo);
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (intent.hasExtra("pushMsg") && intent.getSerializableExtra("pushMsg") != null) {
                        // When notifications are disabled, only a serialized PushMessageInfo in
                        // "pushMsg" is dispatched; any other object type is ignored.
                        if (intent.getSerializableExtra("pushMsg") instanceof PushMessageInfo) {
                            PushMessageInfo pushMessageInfo = (PushMessageInfo) intent.getSerializableExtra("pushMsg");
                            handlePushMessage(pushMessageInfo);
                        }
                    }
                } else if (intent.getBooleanExtra("h5", false) && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
                    //h5地址
                    AdvertisementJumper.jump(this, intent.getStringExtra("url"));
                } else if (intent.hasExtra("exit")) {
                    // An intent carrying "exit" finishes this activity through finish, so the
                    // service and auto-start steps still run.
                    finish();
                }
            }
        }
    }

    /**
     * Chooses the tab source. Store-check mode, no cached config or an empty cached list all use
     * the built-in tabs; otherwise the cached server list replaces tabList.
     */
    private void initTabs() {
        boolean storeCheckHide = CallShowApplication.getCallShowApplication().isStoreCheckHide();
        IconData.Data tabIconData = (IconData.Data) LocalPrefs.getObject("tabIconData");
        // Store-check mode always uses the fixed three-tab set, whatever the server sent.
        if (tabIconData == null || storeCheckHide) {
            buildDefaultTabs(storeCheckHide);
            return;
        }
        List<IconData.IconInfo> tabList = tabIconData.getTabList();
        if (tabList != null && tabList.size() > 0) {
            this.tabList = tabList;
            // Fragment creation is posted to the main thread, so it runs after initData returns.
            // This is why handleIntent selects requested tabs with a delay.
            ThreadUtils.postOnMain(this::setupFragments);
            return;
        }
        buildDefaultTabs(storeCheckHide);
    }


    /**
     * Fills tabList with built-in tabs. Store-check mode gets redirect types 5000, 5002 and 5003;
     * normal mode gets 7 (home), 107 (earn-cash), 10 (web page) and 9 (mine). setupFragments maps
     * each type to a fragment.
     */
    private void buildDefaultTabs(boolean storeCheckHide) {
        // Every store-check tab uses its unselected icon when transparent, and the same gray title
        // color (0xFF74747A).
        if (storeCheckHide) {
            IconData.IconInfo first = new IconData.IconInfo();
            first.setRedirectType(5000);
            first.setTabName("首页");
            first.setDefaultBeforeTabIcon(R.mipmap.ic_tab_dark_home_nor);
            first.setDefaultAfterTabIcon(R.mipmap.ic_tab_dark_home_sel);
            first.setTabIconTransparent(R.mipmap.ic_tab_dark_home_nor);
            first.setTabTextColorTransparent(0xFF74747A);
            tabList.add(first);

            IconData.IconInfo second = new IconData.IconInfo();
            second.setRedirectType(5002);
            second.setTabName("自制来电");
            second.setDefaultBeforeTabIcon(R.mipmap.ic_tab_dark_customize_callshow_nor);
            second.setDefaultAfterTabIcon(R.mipmap.ic_tab_dark_customize_callshow_sel);
            second.setTabIconTransparent(R.mipmap.ic_tab_dark_customize_callshow_nor);
            second.setTabTextColorTransparent(0xFF74747A);
            tabList.add(second);

            IconData.IconInfo third = new IconData.IconInfo();
            third.setRedirectType(5003);
            third.setTabName("我的");
            third.setDefaultBeforeTabIcon(R.mipmap.ic_tab_dark_mine_nor);
            third.setDefaultAfterTabIcon(R.mipmap.ic_tab_dark_mine_sel);
            third.setTabIconTransparent(R.mipmap.ic_tab_dark_mine_nor);
            third.setTabTextColorTransparent(0xFF74747A);
            tabList.add(third);
        } else {
            //首页
            IconData.IconInfo first = new IconData.IconInfo();
            // The home tab keeps its selected icon and dark title (0xFF333333) in transparent
            // mode, so it stands out over page 0's background.
            first.setRedirectType(7);
            first.setTabName("首页");
            first.setDefaultAfterTabIcon(R.mipmap.ic_tab_main_select);
            first.setDefaultBeforeTabIcon(R.mipmap.ic_tab_main_unselect);
            first.setTabIconTransparent(R.mipmap.ic_tab_main_select);
            first.setTabTextColorTransparent(0xFF333333);
            tabList.add(first);

            IconData.IconInfo second = new IconData.IconInfo();
            // Type 107 is what setupTab uses to set earnCashTabIndex, and the name "现金签到" is what
            // selectEarnCashTab matches, so both the type and the name matter here.
            second.setRedirectType(107);
            second.setTabName("现金签到");
            second.setDefaultAfterTabIcon(R.mipmap.ic_tab_money_select);
            second.setDefaultBeforeTabIcon(R.mipmap.ic_tab_money_unselect);
            second.setTabIconTransparent(R.mipmap.ic_tab_money_unselect);
            second.setTabTextColorTransparent(0xFF74747A);
            tabList.add(second);

            IconData.IconInfo third = new IconData.IconInfo();
            // Type 10 becomes SceneSdkWebFragment, which reads the redirect DTO string from its
            // arguments. The DTO holds one launch protocol.
            third.setRedirectType(10);

            RedirectDto redirectDto = new RedirectDto();
            redirectDto.setRedirectType(10);
            // EnvironmentConfig.isTest picks which of the two endpoint protocols the idiom tab
            // launches.
            String redirectUrl = (EnvironmentConfig.isTest() ? "{\"type\":\"webview\",\"param\":{\"title\":\"\",\"isFullScreen\":true,\"htmlUrl\":\"http://test.api.example/scenead_frontend_service/common?funid=32&appid=1&isTab=1\",\"showTitle\":false}}"
                    : "{\"type\":\"webview\",\"param\":{\"title\":\"\",\"isFullScreen\":true,\"htmlUrl\":\"http://api.example/scenead_frontend_service/common?funid=32&appid=1&isTab=1\",\"showTitle\":false}}");
            String[] redirectUrls = new String[1];

            redirectUrls[0] = redirectUrl;

            redirectDto.setRedirectUrl(redirectUrls);


            third.setRedirectDto(redirectDto);

            third.setTabName("成语答题");
            third.setDefaultAfterTabIcon(R.mipmap.ic_tab_chenyufragment_selected);
            third.setDefaultBeforeTabIcon(R.mipmap.ic_tab_chenyufragment_unselected);
            third.setTabIconTransparent(R.mipmap.ic_tab_chenyufragment_transparent);
            third.setTabTextColorTransparent(0xFF333333);
            tabList.add(third);

            IconData.IconInfo fourth = new IconData.IconInfo();
            fourth.setRedirectType(9);
            fourth.setTabName("我的");
            fourth.setDefaultAfterTabIcon(R.mipmap.ic_tab_mine_select);
            fourth.setDefaultBeforeTabIcon(R.mipmap.ic_tab_mine_unselect);
            fourth.setTabIconTransparent(R.mipmap.ic_tab_mine_transparent);
            fourth.setTabTextColorTransparent(0xFF74747A);
            tabList.add(fourth);
        }
        // Posted like the cached-list path, so both sources build fragments at the same point in
        // startup.
        ThreadUtils.postOnMain(() -> setupFragments());
    }

    /**
     * Hides the badge only when it is visible. The custom view must come from
     * R.layout.view_main_tab, which holds the badge view.
     */
    private void clearRedDot(@Nullable View customView) {
        if (customView == null) {
            return;
        }
        TextView redDot = customView.findViewById(R.id.view_main_tab_reddot);
        if (redDot.getVisibility() == View.VISIBLE) {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the bubble only when it is tagged onto this tab's view, so selecting other tabs
     * leaves it in place.
     */
    private void dismissEarnCashTip(TabLayout.Tab tab) {
        View customView = tab.getCustomView();
        // 气泡用自定义View的Tag保存
        if (earnCashTipPopup != null && customView != null && customView.getTag() == earnCashTipPopup) {
            // earnCashTipPopup keeps its reference after dismiss, so showEarnCashTip will not
            // create a second bubble during this activity's life.
            earnCashTipPopup.dismiss();
        }

    }

    /**
     * Inflates the custom tab view and applies the first title color, icon and badge. Position
     * must match the tab's index in tabList, and a missing TabLayout tab at that index skips the
     * entry.
     */
    private void setupTab(IconData.IconInfo tab, int position) {
        if (mTabLayout == null) {
            return;
        }
        TabLayout.Tab tabLayout = mTabLayout.getTabAt(position);
        if (tabLayout == null) {
            return;
        }
        // Replacing the default tab view is what lets updateTabStyle and refreshTabIcons find the
        // title, icon and badge views later.
        tabLayout.setCustomView(R.layout.view_main_tab);
        View customView = tabLayout.getCustomView();
        if (customView != null) {
            TextView titleTv = customView.findViewById(R.id.view_main_tab_title);
            titleTv.setText(tab.getTabName());

            if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
                titleTv.setTextColor(tabLayout.isSelected() ? getResources().getColor(R.color.store_bottom_tab_textcolor_select) : getResources().getColor(R.color.store_bottom_tab_textcolor_unselect));
            } else {
                titleTv.setTextColor(tabLayout.isSelected() ? getResources().getColor(R.color.bottom_tab_textcolor_select) : getResources().getColor(R.color.bottom_tab_textcolor_unselect));
            }
            ImageView imageView = customView.findViewById(R.id.view_main_tab_icon);
            String imageUrl = tabLayout.isSelected() ? tab.getAfterTabIcon() : tab.getBeforeTabIcon();
            int imageResourceId = tabLayout.isSelected() ? tab.getDefaultAfterTabIcon() : tab.getDefaultBeforeTabIcon();
            if (!TextUtils.isEmpty(imageUrl)) {
                if (imageUrl.endsWith(".gif")) {
                    GifImageLoader.loadGif(imageView, imageUrl, this);
                } else {
                    GifImageLoader.loadImage(this, imageView, imageUrl, 0);
                }
            } else if (imageResourceId > 0) {
                if (tabLayout.isSelected() && tab.isGif()) {
                    GifImageLoader.loadGifRes(imageView, imageResourceId, this);
                } else {
                    imageView.setImageResource(imageResourceId);
                }
            }
            // The badge is set up before the earn-cash index is recorded; neither step depends on
            // the other.
            setupTabRedDot(tab, customView);
            // If several tabs have type 107, the last one wins.
            if (tab.getRedirectType() == 107) {
                earnCashTabIndex = position;
            }
        }
    }


    /**
     * Only redirect type 6 (the news tab) gets a visible badge. Its number is 3 plus
     * RandomHelper.nextInt(18), not a count read from any data.
     */
    private void setupTabRedDot(IconData.IconInfo tab, View tabView) {
        if (tab.getRedirectType() == 6) {
            TextView redDot = tabView.findViewById(R.id.view_main_tab_reddot);
            redDot.setVisibility(View.VISIBLE);
            int random = RandomHelper.nextInt(18) + 3;
            redDot.setText(String.valueOf(random));
        }
    }


    /**
     * Selects the first tab whose redirect type equals type, after making sure the activity is
     * alive and tabs exist. An unknown type does nothing.
     */
    public void selectTabByType(int type) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (mTabLayout == null || mTabLayout.getTabCount() <= 0) {
            return;
        }
        if (tabList == null) {
            return;
        }
        if (tabList.isEmpty()) {
            return;
        }
        // Compares only getRedirectType. Tabs whose type came from a redirect DTO still match
        // because setupFragments copied that type onto the tab.
        for (int i = 0; i < tabList.size(); i++) {
            if (tabList.get(i).getRedirectType() == type) {
                if (i < mTabLayout.getTabCount()) {
                    if (mTabLayout.getTabAt(i) != null) {
                        mTabLayout.getTabAt(i).select();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns tabList into fragments, one per supported redirect type, and drops unknown entries so
     * tab, page and tabList indexes stay equal. It then sizes the off-screen page limit and
     * inflates each tab's custom view.
     */
    private void setupFragments() {
        List<Fragment> fragments = new ArrayList<>();
        boolean storeCheckHide = CallShowApplication.getCallShowApplication().isStoreCheckHide();
        // Cleared first so it ends true only when a ring tab (type 105) is built.
        RingPlayState.setRingFragmentVisible(false);
        Iterator<IconData.IconInfo> iterator = tabList.iterator();
        while (iterator.hasNext()) {
            IconData.IconInfo tab = iterator.next();
            // A tab named exactly "成语答题" turns on the widget tip inside the idiom fragment.
            if ("成语答题".equals(tab.getTabName())) {
                LocalPrefs.putBoolean("key_show_widget_tip_in_idiom_frg", true);
            }
            Fragment fragment = null;
            int redirectType = tab.getRedirectType();
            // A tab with no positive type of its own takes the DTO's type, and the copy is kept so
            // later type lookups match.
            if (redirectType <= 0 && tab.getRedirectDto() != null) {
                redirectType = tab.getRedirectDto().getRedirectType();
                tab.setRedirectType(redirectType);
            }
            // Each redirect type maps to one fragment class. Types 7 and 9 also depend on
            // store-check mode, which selects the fake home or simple mine page.
            switch (redirectType) {

                case 7:
                    if (storeCheckHide) {
                        fragment = new RecommendShowFragment();
                        ClickTracker.trackView("来电秀假页面", "");
                    } else {
                        // Tabs passed through launch are handed to HomeFragment; without them it
                        // is created with null.
                        if (getIntent().getSerializableExtra("mainTabs") != null) {
                            List<MainTab> mainTabs = (List<MainTab>) getIntent().getSerializableExtra("mainTabs");
                            fragment = HomeFragment.newInstance(mainTabs);
                        } else {
                            fragment = HomeFragment.newInstance(null);
                        }
                        ClickTracker.trackView("来电秀真页面", "");
                    }
                    break;
                case 105:
                    RingPlayState.setRingFragmentVisible(true);
                    // indexOf is taken before any later tab is removed. A removal after this tab
                    // does not shift its index, so ringTabIndex stays right.
                    ringTabIndex = tabList.indexOf(tab);
                    fragment = new RingListFragment();
                    break;
                case 6:
                    fragment = new NewsFragment();
                    break;
                case 5:
                    fragment = new BaoQuGameFragment();
                    break;
                case 5000:
                    fragment = new DarkHomeFragment();
                    ClickTracker.trackView("来电秀假页面", "");
                    break;
                case 106:
                    fragment = new SimpleKSShortVideoFragment();
                    break;
                case 107:
                    fragment = new TaskCenterFragment();
                    break;
                case 9:
                    if (storeCheckHide) {
                        fragment = new SimpleMineFragment();
                    } else {
                        fragment = new MineFragmentNew();
                    }
                    break;
                case 4:
                    fragment = new FuLiFragment();
                    break;

                case 102:
                    fragment = new ChengYuFragment();
                    break;
                case 104:
                    fragment = new CustomSettingFragment();
                    break;
                case 5002:
                    fragment = new CustomizeCallShowFragment();
                    break;
                case 5003:
                    fragment = new AuditMineFragment();
                    break;
                // Types 10 and 1 both get their redirect DTO as a string argument but use
                // different web fragments.
                case 10:
                    fragment = new SceneSdkWebFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("redirectDto", tab.getRedirectDtoString());
                    fragment.setArguments(bundle);

                    break;
                case 1:
                    fragment = new TabWebFragment();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("redirectDto", tab.getRedirectDtoString());
                    fragment.setArguments(bundle2);
                    break;
                // Removing through the iterator keeps tabList aligned with the fragments list.
                // Otherwise updateTabStyle and tabList.get(position) would read the wrong entry.
                default:
                    iterator.remove();// 去掉无效的TAB，索引要对应，否则TAB的使用会出异常
            }
            if (fragment != null) {
                fragments.add(fragment);
            }
        }
        // The adapter's page count now defines the TabLayout tabs that setupTab looks up below.
        fragmentAdapter.setFragments(fragments);
        if (mViewPager != null) {
            // Keeps every page alive: for 4 fragments the limit is 3, so switching tabs never
            // recreates a page. An empty list gives 0.
            int limit = fragments.size() > 0 ? fragments.size() - 1 : 0;
            mViewPager.setOffscreenPageLimit(limit);
        }

        // Runs after setFragments so the tabs for these positions exist.
        for (int i = 0; i < tabList.size(); i++) {
            setupTab(tabList.get(i), i);
        }
    }


    /**
     * 适应于用户点击现金Tab，或者点击某个动作导致系统切换到现金Tab
     */
    public void selectEarnCashTab() {
        // Needs at least three tabs and tabList matching the tab count. Before setupFragments has
        // run, the counts differ and nothing happens.
        if (mTabLayout == null || mTabLayout.getTabCount() < 3) {
            return;
        }

        if (tabList == null || tabList.size() != mTabLayout.getTabCount()) {
            return;
        }

        // Matches by tab name, "现金签到" or "赚现金", not by redirect type. A server tab list must keep
        // one of these names for this to work.
        for (IconData.IconInfo iconInfo : tabList) {

            if (!TextUtils.isEmpty(iconInfo.getTabName())
                    && (iconInfo.getTabName().equals("现金签到") || iconInfo.getTabName().equals("赚现金"))) {
                // indexOf returns the first equal entry, so two equal entries would both select
                // the first one.
                int index = tabList.indexOf(iconInfo);
                if (index >= 0 && index < mTabLayout.getTabCount()) {
                    if (mTabLayout.getTabAt(index) != null) {
                        mTabLayout.getTabAt(index).select();
                    }
                }
            }

        }


    }

    /**
     * A null list accepts everything. Otherwise membership uses ThemeData's equals against
     * recommendThemes.
     */
    private Boolean isRecommendable(ThemeData themeData) {
        if (recommendThemes == null) {
            return true;
        }
        return recommendThemes.contains(themeData);
    }

    /**
     * Reads routing fields from the nested launch params when the message is pass-through and has
     * them, otherwise from the message itself. It tracks the push and then routes by redirect
     * type. Finally it marks the push handled so handleIntent ignores further push extras.
     */
    private void handlePushMessage(PushMessageInfo pushMessageInfo) {
        int push_type = 0, redirect_type = 0, action_type = 0;
        String push_url = "", action_id = "", new_action_id = "", commkey = "";
        // Only the non-pass-through branch sends delivery feedback to the push SDK.
        if (pushMessageInfo.getPass_through() == 1 && pushMessageInfo.getResponseParams() != null
                && pushMessageInfo.getResponseParams().getLaunchParams() != null) {
            push_type = pushMessageInfo.getResponseParams().getLaunchParams().getPushSource();
            redirect_type = pushMessageInfo.getResponseParams().getLaunchParams().getRedirectType();
            push_url = pushMessageInfo.getResponseParams().getLaunchParams().getRedirectUrl();
            action_type = pushMessageInfo.getResponseParams().getLaunchParams().getActionType();
            action_id = pushMessageInfo.getResponseParams().getLaunchParams().getActionId();
            new_action_id = pushMessageInfo.getResponseParams().getLaunchParams().getNewActionId();
            commkey = pushMessageInfo.getResponseParams().getLaunchParams().getLabel();
        } else {
            // These top-level fields are also the fallback for a pass-through message that is
            // missing its response or launch params.
            push_type = pushMessageInfo.getPushSource();
            redirect_type = pushMessageInfo.getRedirectType();
            push_url = pushMessageInfo.getRedirectUrl();
            action_type = pushMessageInfo.getActionType();
            action_id = pushMessageInfo.getActionId();
            new_action_id = pushMessageInfo.getNewActionId();
            commkey = pushMessageInfo.getLabel();
            // 上报推送反馈
            PushManager.getInstance().sendFeedbackMessage(this,
                    pushMessageInfo.getTaskId(), pushMessageInfo.getMessageId(), 90011);
        }
        // Tracked before routing, so an unknown redirect type is still counted.
        ClickTracker.trackPush(pushMessageInfo.getMessageId(), pushMessageInfo.getTitle(),
                pushMessageInfo.getContent(), commkey, push_type);
        // 1 opens push_url as a landing page when it is non-empty. 2 chooses by action type. 4
        // opens push_url in a web view. Other values only track and mark the push handled.
        switch (redirect_type) {
            case 1://跳转落地页
                if (!TextUtils.isEmpty(push_url)) {
                    AdvertisementJumper.jump(this, push_url);
                }
                break;

            case 2://跳转详情页
                switch (action_type) {
                    case 1:
                        break;
                    case 2://打开主题详情页
                        // A non-empty new action id replaces the old one. Example: action_id "12"
                        // and new_action_id "34" open detail "34"; an empty new_action_id keeps
                        // "12".
                        if (!TextUtils.isEmpty(new_action_id)) {
                            action_id = new_action_id;
                        }
                        if (!TextUtils.isEmpty(action_id)) {
                            DarkThemeDetailsActivity.launch(this, new VideoActivityData("push_click", "推送点击"), action_id);
                        }
                        break;
                    case 3://打开赚现金界面
                        // Delayed by 1000 ms so the tabs posted by setupFragments exist; otherwise
                        // selectEarnCashTab would see a tab count mismatch and do nothing.
                        if (mTabLayout != null) {
                            mTabLayout.postDelayed(this::selectEarnCashTab, 1000);
                        }
                        break;
                    case 4:
                        // Posts bus event 23 after the same 1000 ms delay, with no null check on
                        // mTabLayout.
                        mTabLayout.postDelayed(() -> EventPoster.post(23), 1000);
                        break;
                    case 6:
                        AdvertisementJumper.openMain(this);
                        break;
                }
                break;

            case 4: //h5 url 跳转
                WebViewOpener.open(push_url);
                break;

        }

        // Application-wide, so even a later MainActivity instance skips push extras for the rest
        // of the run.
        CallShowApplication.getCallShowApplication().setIsHandlerMessagePush(true);
    }


    /**
     * Starts this activity with all extras of the given intent, then adds the store-check flag and
     * the home tabs. initData and setupFragments read these back.
     */
    public static void launch(Activity activity, boolean isStoreCheckHide, List<MainTab> mainTabs, Intent intent) {
        Intent mainIntent = new Intent(activity, MainActivity.class);
        // Copied first, so the explicit isStoreCheckHide and mainTabs extras replace any
        // same-named extras from the source intent.
        mainIntent.putExtras(intent);
        mainIntent.putExtra("isStoreCheckHide", isStoreCheckHide);
        // Stored as Serializable, so the list type passed in must be serializable. setupFragments
        // casts it back to List<MainTab>.
        mainIntent.putExtra("mainTabs", (Serializable) mainTabs);
        activity.startActivity(mainIntent);
    }
}
