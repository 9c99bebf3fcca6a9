/*
 * Follows the normal start path. With privacy already agreed, LaunchActivity finishes after its
 * server call, and the intent it started is used to build MainActivity. The first fragment is then
 * HomeFragment, whose pager holds one DarkThemeListFragment per category. The test waits for page
 * 0 to load 18 themes, then switches to tab 1 and waits for its 4. home() returns null until the
 * fragment adapter has items, so the await conditions can be polled before the tabs arrive.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obraren.callshow.TestServer;
import com.obraren.callshow.activity.LaunchActivity;
import com.obraren.callshow.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.LocalPrefs;

/**
 * The normal-mode home tab, from the launcher into MainActivity: the launcher's categories as tabs,
 * each a theme list from the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void categoryTabsShowTheirThemes() {
        TestServer.start();
        // With the flag stored, the launcher skips the privacy dialog and goes straight on.
        LocalPrefs.putBoolean(LaunchActivity.KEY_PRIVACY_AGREED, true);
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestServer.await(launcher::isFinishing);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        TestServer.await(() -> home(controller) != null && home(controller).pagerAdapter != null && themes(controller, 0) == 18);
        HomeFragment home = home(controller);
        assertEquals(3, home.mTabLayout.getTabCount());
        assertEquals("动漫", home.mTabLayout.getTitleView(1).getText().toString());
        assertEquals("1001", list(home, 0).themeDataList.get(0).getId());

        // Switching tabs loads that category's list, whose first id is 2001.
        home.mTabLayout.setCurrentTab(1);
        TestServer.await(() -> themes(controller, 1) == 4);
        assertEquals("2001", list(home, 1).themeDataList.get(0).getId());
        controller.pause().stop().destroy();
    }

    private static HomeFragment home(ActivityController<MainActivity> controller) {
        MainActivity main = controller.get();
        // Null while the adapter is empty, so await can poll before the tabs exist.
        return main.fragmentAdapter.getCount() > 0 ? (HomeFragment) main.fragmentAdapter.getItem(0) : null;
    }

    private static DarkThemeListFragment list(HomeFragment home, int page) {
        return (DarkThemeListFragment) home.pagerAdapter.getItem(page);
    }

    private static int themes(ActivityController<MainActivity> controller, int page) {
        return list(home(controller), page).themeDataList.size();
    }
}
