/*
 * Starts MainActivity against the test server in store-check and normal modes. It checks tab
 * building, back-key handling, the update flow, push routing, start-up configuration and the
 * old-user recommend dialog. start() records every controller for tearDown and idles the main
 * looper once, so posted start-up work has run before any assertion. Server-driven results are
 * awaited or settled rather than assumed ready, and LocalPrefs is read to see what start-up
 * answers stored. One test swaps in a local HttpServer through the api_base_url property and
 * restores the shared server in finally.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.bean.IconData;
import com.obraren.callshow.dialog.CheckVersionDialog;
import com.obraren.callshow.dialog.ExitSceneSdkDialog;
import com.obraren.callshow.dialog.OldUserCallShowRecommendDialog;
import com.obraren.callshow.dialog.SceneSdkGuideDialog;
import com.obraren.callshow.service.UpdateApkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApkPathHelper;
import unnamed.BannerCache;
import unnamed.FileDigest;
import unnamed.LocalPrefs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every activity this test starts, destroyed in tearDown.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Destroyed activities drop the server's late answers, which would otherwise reach later tests.
     */
    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start(boolean storeCheckHide, Intent intent) {
        // true gives the three-tab store-check layout; false gives the server-driven four-tab
        // layout.
        intent.putExtra("isStoreCheckHide", storeCheckHide);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static List<String> tabTitles(MainActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.mTabLayout.getTabCount(); i++) {
            TextView title = activity.mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.view_main_tab_title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static boolean pressBack(MainActivity activity) {
        // Sends down and then up, as a real key press does; only the down event's result is
        // returned.
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return handled;
    }

    @Test
    public void storeCheckTabsSwitchPagesAndRestyle() {
        MainActivity activity = start(true, new Intent());
        assertEquals(List.of("首页", "自制来电", "我的"), tabTitles(activity));
        // The new-user config has come: with no task centre, no new-user guide.
        TestServer.await(() -> LocalPrefs.contains("ringSetAdSwitch"));
        // Checked after the config is stored, so any guide dialog it would trigger has already
        // been shown.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof SceneSdkGuideDialog));

        activity.mTabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertEquals(2, activity.mViewPager.getCurrentItem());
        TextView mine = activity.mTabLayout.getTabAt(2).getCustomView().findViewById(R.id.view_main_tab_title);
        TextView home = activity.mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.view_main_tab_title);
        // The selected tab's title takes the select colour and every other title the unselect
        // colour.
        assertEquals(activity.getColor(R.color.store_bottom_tab_textcolor_select), mine.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.store_bottom_tab_textcolor_unselect), home.getCurrentTextColor());
    }

    @Test
    public void normalModeCachesTheServerTabsForTheNextStart() {
        MainActivity first = start(false, new Intent());
        assertEquals(List.of("首页", "现金签到", "成语答题", "我的"), tabTitles(first));
        TestServer.await(() -> LocalPrefs.getObject("tabIconData") != null);

        // Whatever the first start cached is what the second start must build its tabs from.
        IconData.Data cached = (IconData.Data) LocalPrefs.getObject("tabIconData");
        MainActivity second = start(false, new Intent());
        assertEquals(cached.getTabList().size(), second.mTabLayout.getTabCount());
        assertEquals(cached.getTabList().get(0).getTabName(), tabTitles(second).get(0));
    }

    @Test
    public void exitDialogClaimGoesToEarnCashAndGiveUpFinishes() {
        MainActivity activity = start(false, new Intent());
        // In normal mode the first back is consumed and opens the exit dialog instead of
        // finishing.
        assertTrue(pressBack(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitSceneSdkDialog);
        dialog.findViewById(R.id.tv_claim).performClick();
        ShadowLooper.idleMainLooper();
        // Claiming selects tab 1, the earn-cash tab in the four-tab layout.
        assertEquals(1, activity.mTabLayout.getSelectedTabPosition());

        pressBack(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_give_up).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeCheckBackTwiceWithinTwoSecondsExits() {
        MainActivity activity = start(true, new Intent());
        // In store-check mode the first back only shows a toast; an immediate second press
        // finishes the activity.
        assertTrue(pressBack(activity));
        assertEquals("再按一次退出来电秀", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionShowsUpdateDialogAndConfirmDownloads() {
        MainActivity activity = start(false, new Intent());
        TestServer.await(() -> shownUpdateDialog() != null);
        Dialog dialog = shownUpdateDialog();
        assertEquals("发现新版本 V1.0.1", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());

        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
        // Confirming starts the download service with the apk url the server offered.
        assertTrue(service.getStringExtra("downloadUrl").endsWith("/media/app.apk"));
    }

    // A new user's guide may show over it.
    private static Dialog shownUpdateDialog() {
        // Returns the first CheckVersionDialog among all dialogs shown so far, or null when none
        // has been shown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CheckVersionDialog) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void anApkAlreadyDownloadedAndVerifiedIsInstalled() throws Exception {
        // start() returns the base url. The download url built from it is the key under which the
        // file's digest is stored below.
        String url = TestServer.start() + "/media/app.apk";
        // The file sits at the path for version 1.0.1, which is the version the update dialog
        // offers.
        File apk = new File(ApkPathHelper.getPath("1.0.1"));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "apk".getBytes());
        // Storing the file's SHA-1 under the download url marks it as already downloaded and
        // verified.
        LocalPrefs.putString(url, FileDigest.sha1(apk));
        MainActivity activity = start(false, new Intent());
        TestServer.await(() -> shownUpdateDialog() != null);
        shownUpdateDialog().findViewById(R.id.tv_confirm).performClick();
        // No download service starts; an install intent carrying the apk MIME type is started
        // instead.
        assertEquals(null, shadowOf(activity).getNextStartedService());
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void pushOpensTheThemeDetails() {
        // The push payload arrives as JSON in the msg extra, and this payload routes to theme
        // details.
        Intent intent = new Intent().putExtra("msg", "{\"redirectType\":2,\"actionType\":2,\"actionId\":\"1001\"}");
        MainActivity activity = start(false, intent);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DarkThemeDetailsActivity.class.getName(), details.getComponent().getClassName());
    }

    @Test
    public void startUpConfigIsReadFromTheServer() {
        MainActivity activity = start(false, new Intent());
        // Each value comes from a separate start-up answer, so the wait covers all of them.
        TestServer.await(() -> LocalPrefs.contains("ringSetAdSwitch") && LocalPrefs.contains("lockScreenEnabled")
                && activity.recommendProtocol != null);
        assertTrue(LocalPrefs.getBoolean("ringSetAdSwitch"));
        assertFalse(LocalPrefs.getBoolean("ringSearchAdSwitch"));
        assertTrue(BannerCache.getInstance().getBannerMap().containsKey("9"));
        assertTrue(LocalPrefs.getBoolean("lockScreenEnabled"));
        assertEquals("{\"type\":\"wheel\"}", activity.recommendProtocol);
        // The server offers a new user the red envelope: the earn-cash tab opens.
        assertEquals(1, activity.mTabLayout.getSelectedTabPosition());
    }

    @Test
    public void startUpAnswersWithNoDataChangeNothing() throws Exception {
        // A backend whose every answer succeeds with no data.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Code 0 with no data field: every request succeeds but carries nothing.
            byte[] body = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Points the app's API calls at this local server until finally restores the shared one.
        System.setProperty("api_base_url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            MainActivity activity = start(false, new Intent());
            // There is no condition to wait for, so it waits a fixed second for the empty answers
            // to be handled.
            TestServer.settle(1000);
            // Tab 0 stays selected and no ad switch is stored: the empty answers changed nothing.
            assertEquals(0, activity.mTabLayout.getSelectedTabPosition());
            assertFalse(LocalPrefs.contains("ringSetAdSwitch"));
        } finally {
            server.stop(0);
            TestServer.start();
        }
    }

    @Test
    public void oldUserRecommendDialogPagesThroughTheRecommendedThemes() {
        // With this flag set, start-up shows the recommend dialog, as the wait below confirms.
        LocalPrefs.putBoolean("dialogOldUserCallShowRecommendUserType", true);
        MainActivity activity = start(false, new Intent());
        TestServer.await(() -> activity.oldUserRecommendDialog != null);
        assertTrue(activity.oldUserRecommendDialog.isShowing());
        RecyclerView list = activity.oldUserRecommendDialog.findViewById(R.id.rv_recommend);
        // The first page holds 18 of the 25 recommended themes.
        assertEquals(18, list.getAdapter().getItemCount());

        // The next request adds the second page: 18 plus 7 gives 25.
        activity.requestOldUserRecommend();
        TestServer.await(() -> list.getAdapter().getItemCount() == 25);
        // Past the last page nothing is added.
        activity.requestOldUserRecommend();
        TestServer.settle(500);
        assertEquals(25, list.getAdapter().getItemCount());
        assertTrue(activity.oldUserRecommendDialog.isShowing());
    }
}
