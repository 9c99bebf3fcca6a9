/*
 * Drives the recommend feed on the dark home's second page through one scenario: the first theme
 * plays in the single shared player view, a double tap likes a theme, a single tap toggles a
 * call-screen preview, share copies a link, and "set" opens the details screen. Pages, the home
 * pager and the player appear only after backend answers arrive, so each step waits with
 * TestServer.await before reading them. The controller is kept in a field so close() can end the
 * activity after the test.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.activity.DarkThemeDetailsActivity;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.callshow.view.dialog.ShareThemeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.CallShowThemeManager;

/**
 * The recommend feed, the dark home's second page, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendShowFragmentTest {

    /**
     * Assigned in the test body and walked through pause, stop and destroy in close().
     */
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        // Ends the activity's lifecycle so no live MainActivity carries over into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void feedPlaysLikesSharesAndSets() {
        // Returns the backend's base URL, which the media and share URLs below are built from.
        String server = TestServer.start();
        // Gives the shadow player media info for the theme video (1000 ms long, no preparation
        // delay), so the feed's player can prepare and start on this URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server + "/media/theme.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // isStoreCheckHide true selects the mode whose first page is the dark home; setup() runs
        // the activity up to resumed and visible.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isStoreCheckHide", true)).setup();
        // The tab pages exist only after an asynchronous answer, so poll until the adapter has
        // one.
        TestServer.await(() -> controller.get().fragmentAdapter.getCount() > 0);
        DarkHomeFragment home = (DarkHomeFragment) controller.get().fragmentAdapter.getItem(0);
        TestServer.await(() -> home.pagerAdapter != null);
        // Making page 1 current is what brings the recommend feed to the front so it starts
        // playing.
        home.mViewPager.setCurrentItem(1);
        RecommendShowFragment feed = (RecommendShowFragment) home.pagerAdapter.getItem(1);
        // Polls until the feed has created its player and started it.
        TestServer.await(() -> feed.playerView.mediaPlayer != null && feed.playerView.mediaPlayer.isPlaying());
        assertEquals(feed.themes.get(0), feed.playerView.currentData);
        // The one player view has been moved into row 0's video container, not created per row.
        assertEquals(feed.layoutManager.findViewByPosition(0).findViewById(R.id.view_video_item_video_parent), feed.playerView.getParent());

        // A theme no other test likes.
        feed.mList.scrollToPosition(5);
        // Lets the scroll lay out so row 5 has a view for findViewByPosition.
        ShadowLooper.idleMainLooper();
        VideoItemView page = (VideoItemView) feed.layoutManager.findViewByPosition(5);
        ThemeData theme = feed.themes.get(5);
        View video = page.findViewById(R.id.view_video_item_video_parent);
        // Two double taps: the like animation plays, and the theme stays liked.
        for (int i = 0; i < 2; i++) {
            // Each pair of taps starts 1000 ms after the previous pair; within a pair the downs
            // are 100 ms apart and every up comes 10 ms after its down.
            long t = SystemClock.uptimeMillis() + i * 1000;
            for (long down : new long[]{t, t + 100}) {
                video.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
                video.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, 10, 10, 0));
            }
            // Waits until the like animation has loaded something to play before the next pair of
            // taps.
            TestServer.await(() -> page.likeAnimView.getComposition() != null);
        }
        // A second double tap leaves the theme liked rather than toggling it back.
        assertTrue(theme.isLike());
        // Exactly one liked theme is expected, which holds only because row 5's theme is liked by
        // no other test.
        TestServer.await(() -> CallShowThemeManager.getLikedThemes().size() == 1);
        assertEquals(theme.getId(), CallShowThemeManager.getLikedThemes().get(0).getId());

        // A tap previews the call screen, under a hidden tab bar; a second tap ends it.
        page.onClick(R.id.view_video_item_video_parent);
        // The preview shows the call controls and hides the activity's tab bar while it is up.
        assertEquals(View.VISIBLE, page.callGroup.getVisibility());
        assertEquals(View.INVISIBLE, controller.get().mTabLayout.getVisibility());
        page.onClick(R.id.view_video_item_video_parent);
        // The second tap hides the call controls with GONE, not INVISIBLE.
        assertEquals(View.GONE, page.callGroup.getVisibility());

        page.shareView.performClick();
        // The share view opens a dialog rather than an activity, so the shadow's latest dialog is
        // checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareThemeDialog);
        dialog.findViewById(R.id.tv_link).performClick();
        ClipboardManager clipboard = controller.get().getSystemService(ClipboardManager.class);
        // The copied text holds the backend URL followed by /share/ and the theme id.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(server + "/share/" + theme.getId()));

        // "Set as call show" goes on on the details page, at this theme.
        page.setShowView.performClick();
        // Pops the intent the set view started from the shadow activity's record.
        Intent details = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DarkThemeDetailsActivity.class.getName(), details.getComponent().getClassName());
        // data2 carries the row position, 5 here, so the details page opens at this theme.
        assertEquals(5, details.getIntExtra("data2", -1));
    }
}
