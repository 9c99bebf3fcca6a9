/*
 * Exercises the task centre tab against its own backend whose config starts users at 1000 points
 * and sets the new-user award to 2468, so figures that come from the server can be told apart from
 * the app's defaults. openTaskTab builds MainActivity in normal mode, selects the earn-cash tab
 * once its index is known, and waits until the header holds user and sign-in info and the
 * limited-task list is visible; every test starts from that state. points() parses the header's
 * coin text, and differences between readings check each award. close() ends the activity and
 * stops this test's backend.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.bean.SignStateData;
import com.obraren.callshow.dialog.CommonCoinDialog;
import com.obraren.callshow.dialog.RewardDialog;
import com.obraren.callshow.dialog.RewardWaGeDialog;
import com.obraren.callshow.dialog.SceneSdkGuideDialog;
import com.obraren.callshow.view.TaskView;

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

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import stubserver.CallShowServer;
import unnamed.BannerCache;

/**
 * The task centre tab from MainActivity in normal mode, against a fresh stand-in backend whose
 * figures differ from the app's defaults: points, sign-in, the task rows, the new-user guide's award
 * and the coin exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private TaskCenterFragment tasks;
    /**
     * This test's own backend, stopped in close() so the edited config does not outlive the test.
     */
    private CallShowServer server;

    @Before
    public void openTaskTab() throws IOException {
        // Rewrites the config text before the backend starts; each replace changes nothing unless
        // the config holds that exact key and value text.
        server = TestServer.startOwn(config -> config.replace("\"newThreeAwardPoints\": 3888", "\"newThreeAwardPoints\": 2468")
                .replace("\"initialPoints\": 0", "\"initialPoints\": 1000"));
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isStoreCheckHide", false)).setup();
        main = controller.get();
        // earnCashTabIndex stays negative until the tab list has been built from the server's
        // answer.
        TestServer.await(() -> main.earnCashTabIndex >= 0);
        main.mTabLayout.getTabAt(main.earnCashTabIndex).select();
        tasks = (TaskCenterFragment) main.fragmentAdapter.getItem(main.earnCashTabIndex);
        // All four conditions come from separate answers, so the tab is read only after every one
        // has arrived.
        TestServer.await(() -> tasks.header != null && tasks.header.userInfo != null
                && tasks.header.signStateInfo != null && tasks.limitedTasks.getVisibility() == View.VISIBLE);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void signingInAddsTheDaysPointsOncePerDay() {
        // Taken before signing so the check below is a difference, not a fixed total.
        int before = points();
        // The sign-in strip has one cell for each of the week's seven days.
        assertEquals(7, tasks.header.rvTaskSignin.getAdapter().getItemCount());
        assertEquals("立即签到", tasks.header.btnSign.getText().toString());
        assertEquals("每日签到", title(tasks.dailyTasks, 0));
        // Waits until banners are cached, then leaves the tab and comes back; after that return
        // the header shows the banner.
        TestServer.await(() -> !BannerCache.getInstance().getBannerMap().isEmpty());
        main.mTabLayout.getTabAt(0).select();
        main.mTabLayout.getTabAt(main.earnCashTabIndex).select();
        assertEquals(View.VISIBLE, tasks.header.bannerView.getVisibility());
        // The banner's picture is a GIF: once it is shown, a tap follows the banner's redirect.
        TestServer.await(() -> {
            View banner = tasks.header.bannerView.findViewById(R.id.iv_task_center_banner_image);
            return banner != null && banner.hasOnClickListeners();
        });

        tasks.header.btnSign.performClick();
        // Waits for both the coin dialog and the header's point animator before reading either.
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentByTag("CommonCoinDialog") != null
                && tasks.header.pointAnimator != null);
        CommonCoinDialog dialog = (CommonCoinDialog) main.getSupportFragmentManager().findFragmentByTag("CommonCoinDialog");
        assertEquals("签到成功", dialog.titleView.getText().toString());
        // This sign-in pays 100 points, matching the header's rise below.
        assertEquals("100", dialog.numView.getText().toString());
        // One second of main-looper time lets the point animator finish, so the coin text holds
        // the final figure.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(before + 100, points());
        assertEquals("明日再来", tasks.header.btnSign.getText().toString());
        // After signing, the button changes label and is disabled for the rest of the day.
        assertFalse(tasks.header.btnSign.isEnabled());
        // The daily sign-in row is marked done once the refreshed task list arrives.
        TestServer.await(() -> "已完成".equals(action(tasks.dailyTasks, 0)));

        // Calling onSign directly skips the disabled button; the backend refuses a second sign-in
        // the same day.
        tasks.onSign();
        TestServer.await(() -> "签到失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The refused sign-in adds nothing.
        assertEquals(before + 100, points());
    }

    // After a full week, with today not signed and signing closed, today has no entry in the week.
    @Test
    public void aWeekWithNoEntryForTodayLeavesSigningClosed() {
        // Seven days signed, today not signed and signing not allowed, with seven empty entries in
        // the list.
        tasks.header.setSignStateInfo(new Gson().fromJson("{\"signToday\":false,\"canSign\":false,\"signDays\":7,"
                + "\"signList\":[{},{},{},{},{},{},{}]}", SignStateData.SignStateInfo.class));
        assertEquals("明日再来", tasks.header.btnSign.getText().toString());
        // With no entry for today the button stays disabled and shows the come-back label.
        assertFalse(tasks.header.btnSign.isEnabled());
    }

    // A new user (one not yet awarded) sees the guide.
    @Test
    public void guideAwardRaisesThePointsThatPayForAnExchange() {
        // The guide opens by itself for a user who has not been awarded yet.
        TestServer.await(() -> guide() != null);
        int before = points();
        SceneSdkGuideDialog guide = guide();
        // The award figure comes from the edited config, not the app's default; the money line
        // below it is shown for the same award.
        assertEquals("+2468", ((TextView) guide.findViewById(R.id.tv_reward_step_1)).getText().toString());
        assertEquals("约0.25元", ((TextView) guide.findViewById(R.id.tv_reward_step_1_exchange_money)).getText().toString());
        guide.findViewById(R.id.btn_confirm).performClick();
        // The first confirm moves to step 2 only after the award request answers.
        TestServer.await(() -> guide.getStep() == 2);
        guide.findViewById(R.id.btn_confirm).performClick();
        guide.findViewById(R.id.btn_confirm).performClick();
        // Two more confirms step through and close the guide.
        assertFalse(guide.isShowing());
        TestServer.await(() -> tasks.header.pointAnimator != null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The guide's award reaches the header once the animator has run.
        assertEquals(before + 2468, points());
        // Row 0 of the new-user list is the guide's task and is now marked done.
        assertEquals("已完成", action(tasks.newUserTasks, 0));

        tasks.header.findViewById(R.id.tv_excahnge_coin).performClick();
        // The exchange link in the header opens the exchange web page.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/h5/exchange"));

        List<String> results = new ArrayList<>();
        // show(tag) adds the dialog fragment under that tag, which sure() uses to find it.
        RewardDialog.show(main, "1", 3000, callback(results)).show("RewardDialog");
        sure("RewardDialog");
        TestServer.await(() -> results.contains("success"));
        // A successful exchange also opens the record page for its id, which begins with EX.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("/h5/exchange_record?id=EX"));

        RewardWaGeDialog.show(main, "3", 50000, new RewardWaGeDialog.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                results.add("wage failure");
            }
        }).show("RewardWaGeDialog");
        sure("RewardWaGeDialog");
        // Cancelled before the answer: the answer is still told.
        ((BaseDialog) main.getSupportFragmentManager().findFragmentByTag("RewardWaGeDialog")).findViewById(R.id.btn_cancel).performClick();
        // The failure still reaches the callback after the dialog was cancelled.
        TestServer.await(() -> results.contains("wage failure"));
        // The failed exchange also shows a toast.
        assertEquals("兑换失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachUnfinishedTaskRowDoesItsTask() {
        TestServer.await(() -> guide() != null);
        Dialog first = guide();
        // Closing the automatic guide leaves the new-user task unfinished, so its row stays
        // tappable.
        first.findViewById(R.id.close_btn).performClick();
        tasks.newUserTasks.recyclerView.getChildAt(0).performClick();
        // The tapped row opens a new guide, told apart from the closed first one by identity.
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SceneSdkGuideDialog && ShadowDialog.getLatestDialog() != first);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The reopened guide shows the same award figure.
        assertEquals("+2468", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_reward_step_1)).getText().toString());

        // Row 0 of the daily list is the sign-in, so tapping it signs in and opens the coin
        // dialog.
        tasks.dailyTasks.recyclerView.getChildAt(0).performClick();
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentByTag("CommonCoinDialog") != null
                && "已完成".equals(action(tasks.dailyTasks, 0)));
        // A finished row asks for nothing: a second sign-in would say it failed.
        int toasts = ShadowToast.shownToastCount();
        tasks.dailyTasks.recyclerView.getChildAt(0).performClick();
        // Gives any request the tap might have sent 100 ms to answer before toasts are counted
        // again.
        TestServer.settle(100);
        assertEquals(toasts, ShadowToast.shownToastCount());

        tasks.limitedTasks.recyclerView.getChildAt(0).performClick();
        // The first limited task opens the exchange web page.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("/h5/exchange"));
    }

    @Test
    public void aGuideWithNoParamsClosesAtOnce() {
        SceneSdkGuideDialog guide = new SceneSdkGuideDialog(main, null);
        guide.show();
        // show() on a guide given null params leaves it closed at once.
        assertFalse(guide.isShowing());
    }

    // A task list made in code, with no type given, is the new-user list.
    @Test
    public void aTaskViewWithNoTypeIsTheNewUserList() {
        // A TaskView built from a context alone carries the new-user list's title.
        assertEquals("新人奖励", new TaskView(main).tvTitle.getText().toString());
    }

    private static SceneSdkGuideDialog guide() {
        // Walks the shadow's list of shown dialogs in order, so the first guide is returned and a
        // later one is reached through getLatestDialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SceneSdkGuideDialog) {
                return (SceneSdkGuideDialog) dialog;
            }
        }
        return null;
    }

    private void sure(String tag) {
        // Drains the looper so the dialog fragment has been added and its view created before the
        // lookup.
        ShadowLooper.idleMainLooper();
        ((BaseDialog) main.getSupportFragmentManager().findFragmentByTag(tag)).findViewById(R.id.btn_sure).performClick();
    }

    /**
     * Records each outcome as a string so tests can wait for one with contains().
     */
    private static RewardDialog.Callback callback(List<String> results) {
        return new RewardDialog.Callback() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onFailure() {
                results.add("failure");
            }
        };
    }

    private int points() {
        // The coin text must be a plain integer; any other text makes parseInt throw.
        return Integer.parseInt(tasks.header.tvGoldCoin.getText().toString());
    }

    private static String title(TaskView taskView, int row) {
        // getChildAt indexes laid-out children, which match adapter rows only while the list is
        // unscrolled.
        return ((TextView) taskView.recyclerView.getChildAt(row).findViewById(R.id.tv_task_title)).getText().toString();
    }

    private static String action(TaskView taskView, int row) {
        return ((TextView) taskView.recyclerView.getChildAt(row).findViewById(R.id.tv_task_action)).getText().toString();
    }
}
