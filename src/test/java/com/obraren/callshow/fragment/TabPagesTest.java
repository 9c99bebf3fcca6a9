/*
 * Checks the pages MainActivity puts behind its bottom tabs: the mine page in both modes, the
 * welfare, idiom and web pages built from the server's tab config, and the game page's handling of
 * event 12 before it is shown. start() launches an activity and records its controller, select()
 * finds a tab by its visible title, selects it and returns that tab's fragment, and click() taps a
 * mine row and returns the intent it started. Tabs are looked up by title because their order
 * comes from server config.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.sceneadsdk.support.functions.idiom_answer.IdiomAnswerFragment;
import com.obraren.sceneadsdk.support.functions.sign_fuli.fragment.SceneSdkSignFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalPrefs;
import unnamed.MessageEvent;

/**
 * MainActivity's mine, welfare, idiom and web tabs against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class TabPagesTest {

    /**
     * Every controller start() builds, since one test launches two activities and close() must end
     * them all.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start(boolean storeCheckHide) {
        // Ensures the backend is running before the activity sends its first requests.
        TestServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("isStoreCheckHide", storeCheckHide)).setup();
        started.add(controller);
        // Drains posted work so tabs set up after creation exist before the caller reads them.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    // Selects the tab of this title and returns its page.
    private static Fragment select(MainActivity activity, String title) {
        for (int i = 0; i < activity.mTabLayout.getTabCount(); i++) {
            // The title lives in each tab's custom view, not in the tab's own text.
            TextView view = activity.mTabLayout.getTabAt(i).getCustomView().findViewById(R.id.view_main_tab_title);
            // contentEquals compares against the view's CharSequence without converting it to a
            // String first.
            if (title.contentEquals(view.getText())) {
                activity.mTabLayout.getTabAt(i).select();
                ShadowLooper.idleMainLooper();
                // The adapter index matches the tab index, so the selected tab's fragment is
                // returned.
                return activity.fragmentAdapter.getItem(i);
            }
        }
        // An unknown title fails the test here rather than handing back null.
        throw new AssertionError("no tab " + title);
    }

    private static Intent click(AuditMineFragment mine, int row) {
        mine.getView().findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        // Null when the click started nothing, so a row that opens no screen fails at the caller's
        // dereference.
        return shadowOf(mine.requireActivity()).getNextStartedActivity();
    }

    @Test
    public void mineTabInBothModesShowsTheVersionAndOpensEachRow() {
        MainActivity storeCheck = start(true);
        AuditMineFragment audit = (AuditMineFragment) select(storeCheck, "我的");
        // In store-check mode the mine tab is the plain AuditMineFragment, showing version 1.0.0.
        assertEquals("1.0.0", audit.tvVersion.getText().toString());

        AuditMineFragment mine = (AuditMineFragment) select(start(false), "我的");
        // Normal mode uses the MineFragmentNew subclass, so its rows are reached through the same
        // AuditMineFragment fields.
        assertTrue(mine instanceof MineFragmentNew);
        assertEquals("1.0.0", mine.tvVersion.getText().toString());
        // A new user's feature/config and the store-check home's first list answer in either order;
        // with feature/config first, the list's answer opens the first theme's details, once. Both
        // come in and what they started is taken off, so each row's intent is the last one started.
        DarkHomeFragment home = (DarkHomeFragment) storeCheck.fragmentAdapter.getItem(0);
        // Waits for both answers: the new user's flag stored under ringSetAdSwitch and the
        // store-check home's first theme list filled.
        TestServer.await(() -> LocalPrefs.contains("ringSetAdSwitch") && home.pagerAdapter != null
                && !((DarkThemeListFragment) home.pagerAdapter.getItem(0)).themeDataList.isEmpty());
        // Empties the queue of started intents so each click() below reads only the intent its own
        // row started.
        while (shadowOf(mine.requireActivity()).getNextStartedActivity() != null) {
        }
        // Each h5 row opens its page name appended to this path under the backend URL.
        String h5 = TestServer.start() + "/callshow-account/h5/";
        assertEquals(h5 + "privacy_policy", click(mine, R.id.tv_mine_privacy).getDataString());
        assertEquals(h5 + "user_protocol", click(mine, R.id.tv_mine_service).getDataString());
        assertEquals(h5 + "feedback", click(mine, R.id.tv_mine_feedback).getDataString());
        // The settings row opens the system's app details screen instead of a web page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, click(mine, R.id.tv_mine_setting).getAction());
    }

    @Test
    public void serverTabsHoldTheWelfareIdiomAndWebPages() {
        // The first launch fetches the tab config and caches it under tabIconData.
        start(false);
        TestServer.await(() -> LocalPrefs.getObject("tabIconData") != null);
        // The second launch finds the config already cached, and it is the one whose tabs are
        // checked.
        MainActivity activity = start(false);

        Fragment welfare = select(activity, "福利");
        // The welfare page is a host whose child in fl_fragment is the SDK's sign fragment.
        assertTrue(welfare.getChildFragmentManager().findFragmentById(R.id.fl_fragment) instanceof SceneSdkSignFragment);

        // The idiom page is taken from the adapter before its tab is selected, to reach it before
        // its first show.
        ChengYuFragment idiom = (ChengYuFragment) activity.fragmentAdapter.getFragments().stream()
                .filter(page -> page instanceof ChengYuFragment).findFirst().get();
        idiom.onSubscribe(new MessageEvent(12));
        // Event 12 before the first show adds no child fragment.
        assertNull(idiom.getChildFragmentManager().findFragmentById(R.id.fragment_chengyu_container));
        // Selecting the tab returns the same instance the event was sent to.
        assertEquals(idiom, select(activity, "成语闯关"));
        // The first show is what puts the answer fragment into the container.
        assertTrue(idiom.getChildFragmentManager().findFragmentById(R.id.fragment_chengyu_container) instanceof IdiomAnswerFragment);
        // A second event 12, now that the child exists, must complete without throwing.
        idiom.onSubscribe(new MessageEvent(12));

        WebView web = select(activity, "活动").getView().findViewById(R.id.web_view);
        // The web tab loads the event page served by the backend.
        assertEquals(TestServer.start() + "/media/event.html", shadowOf(web).getLastLoadedUrl());
    }

    // The game page (tab type 5, which the stand-in serves no tab of) before it was ever shown.
    @Test
    public void gamePageTakesEvent12BeforeItsFirstShow() {
        BaoQuGameFragment game = new BaoQuGameFragment();
        game.onSubscribe(new MessageEvent(12));
        // No game child is created when event 12 comes before the page was ever shown.
        assertNull(game.gameFragment);
    }
}
