/*
 * Opens MainActivity in store-check mode, takes its first fragment as DarkHomeFragment, and waits
 * until the categories and the first category's first page have arrived. Each test then acts on
 * the home fragment's views or its first list page and waits for the server's answer through
 * TestServer.await. Helpers reach the current theme list through pagerAdapter page 0 and its
 * RecyclerView cells. list() returns null until the tab list has answered, which the setup wait
 * depends on.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.activity.DarkThemeDetailsActivity;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.VideoActivityData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CallShowThemeManager;
import unnamed.MessageEvent;

/**
 * The store-check home tab, opened from MainActivity, against the stand-in backend: categories from
 * tab/list, the first category's grid, and what the grid's cells do.
 */
@RunWith(RobolectricTestRunner.class)
public class DarkHomeFragmentTest {

    private ActivityController<MainActivity> controller;
    private DarkHomeFragment home;

    // The home shows the server's three categories and the first one's first page (18 of 25).
    @Before
    public void openHome() {
        TestServer.start();
        Intent intent = new Intent().putExtra("isStoreCheckHide", true);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The fragment adapter fills after the tab answer, and the list page fills only after the
        // category answer, so the two waits must run in this order.
        TestServer.await(() -> controller.get().fragmentAdapter.getCount() > 0);
        home = (DarkHomeFragment) controller.get().fragmentAdapter.getItem(0);
        TestServer.await(() -> home.classAdapter != null && list() != null && list().themeDataList.size() == 18);
        assertEquals(3, home.rvHomeClass.getAdapter().getItemCount());
        assertEquals("热门来电 01", cellName(0));
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void pickingCategoryShowsItsThemes() {
        // The more button shows the category panel. Picking row 1 then loads that category,
        // renames tab 0 and hides the panel.
        home.ivHomeMore.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, home.clHomeClass.getVisibility());
        home.rvHomeClass.getChildAt(1).performClick();
        TestServer.await(() -> list().themeDataList.size() == 4);
        assertEquals("动漫来电 01", cellName(0));
        assertEquals("动漫", home.mTabLayout.getTitleView(0).getText().toString());
        assertEquals(View.GONE, home.clHomeClass.getVisibility());
    }

    @Test
    public void pageOneIsTheRecommendFeedUnderATransparentBar() {
        // Page 1 makes MainActivity's tab bar transparent; returning to page 0 turns that off.
        home.mViewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(home.pagerAdapter.getCurrentFragment() instanceof RecommendShowFragment);
        MainActivity main = controller.get();
        assertTrue(main.isTabTransparent);
        // An ARGB value: black with alpha 0x33.
        assertEquals(0x33000000, ((ColorDrawable) main.mTabLayout.getBackground()).getColor());

        home.mViewPager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertFalse(main.isTabTransparent);
    }

    @Test
    public void scrollingToTheEndLoadsPageTwo() {
        // A large scroll reaches the end of the 18 items and loads the second page: 18 plus 7
        // gives 25, with 1025 as the last id.
        list().mList.scrollBy(0, 100000);
        TestServer.await(() -> list().themeDataList.size() == 25);
        assertEquals("1025", list().themeDataList.get(24).getId());
    }

    @Test
    public void likeUpdatesCellAndStore() {
        TextView like = cell(0).findViewById(R.id.theme_list_item_like);
        like.performClick();
        ShadowLooper.idleMainLooper();
        // Looked up again after idling, because the adapter rebinds the cell.
        like = cell(0).findViewById(R.id.theme_list_item_like);
        // The like count goes up by one to 436 and the cell turns selected; the liked-theme store
        // must record the same count.
        assertEquals("436", like.getText().toString());
        assertTrue(like.isSelected());
        // The liked-theme store is written asynchronously, so it is awaited.
        TestServer.await(() -> CallShowThemeManager.getLikedThemes().size() == 1);
        ThemeData stored = CallShowThemeManager.getLikedThemes().get(0);
        assertEquals("1001", stored.getId());
        assertEquals(436, stored.getLikeCount());
    }

    @Test
    public void tappingThemeOpensDetailsAtIt() {
        cell(2).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DarkThemeDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // data1 carries the page type and name; data2 carries the tapped position.
        VideoActivityData data = intent.getParcelableExtra("data1");
        assertEquals("1", data.getType());
        assertEquals("顶栏分类-热门", data.getPageName());
        // The -1 default makes a missing extra fail rather than pass.
        assertEquals(2, intent.getIntExtra("data2", -1));
    }

    // Before the tab list has answered (or after it failed) there is no pager: the page messages
    // and a refresh do nothing.
    @Test
    public void pageMessagesAndRefreshBeforeTheTabsDoNothing() {
        // A fresh, unattached fragment: neither message nor the refresh may create a pager or
        // throw.
        DarkHomeFragment early = new DarkHomeFragment();
        early.handleSubscribe(new MessageEvent(22));
        early.handleSubscribe(new MessageEvent(23));
        early.onRefresh();
        assertNull(early.pagerAdapter);
    }

    private DarkThemeListFragment list() {
        // Null until the tab list has answered; after that, page 0's list fragment.
        return home.pagerAdapter == null ? null : (DarkThemeListFragment) home.pagerAdapter.getItem(0);
    }

    private View cell(int position) {
        // Only bound rows have a holder, so a position off screen would give null here.
        RecyclerView.ViewHolder holder = list().mList.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private String cellName(int position) {
        return ((TextView) cell(position).findViewById(R.id.theme_list_item_name)).getText().toString();
    }
}
