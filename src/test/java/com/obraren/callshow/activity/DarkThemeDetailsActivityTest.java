/*
 * Opens DarkThemeDetailsActivity at index 2 of the themes that ThemeDataLoader fetched for
 * category "1". Media info and extractor tracks are registered first so that playback and the
 * set-show download work under Robolectric. Most tests click the set-show button on the page at
 * position 2 through tapSetShow, which also lets the looper run 200 ms. They then work through the
 * sheet, picker, permission or share dialog that follows and check CallShowThemeManager or the
 * clipboard. Every test ends by pausing, stopping and destroying the controller.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.view.dialog.PermissionDisagreeTipsDialog;
import com.obraren.callshow.view.dialog.ShareThemeDialog;
import com.obraren.sceneadsdk.support.functions.sign_fuli.fragment.SceneSdkSignFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import unnamed.CallShowThemeManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.ThemeDataLoader;
import unnamed.ThemeEvent;

/**
 * The details pager as the theme list opens it: the first category's themes loaded through the
 * list's loader from the stand-in backend, and the list's extras, opened at theme 3 (index 2).
 */
@RunWith(RobolectricTestRunner.class)
public class DarkThemeDetailsActivityTest {

    /**
     * The permissions that setting a call show involves; the tests grant all of them, or mark all
     * of them for rationale.
     */
    private static final String[] CALL_SHOW_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<DarkThemeDetailsActivity> controller;
    private DarkThemeDetailsActivity activity;
    /**
     * The loader's list in pager order, so an index here is also a pager position.
     */
    private List<ThemeData> themes;

    @Before
    public void openAtThemeThree() {
        TestServer.start();
        ThemeDataLoader loader = ThemeDataLoader.create("1");
        loader.setRefClassifyId("1");
        // reload(true) asks the server. The reply is handled on the main looper, which await keeps
        // idling while it polls hasData.
        loader.reload(true);
        TestServer.await(loader::hasData);
        themes = loader.getThemeList();
        for (ThemeData theme : themes) {
            // Every theme's video URL gets a 1000 ms duration and no preparation delay, so
            // whichever page is shown can prepare and play.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(theme.getVideoUrl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Robolectric has no codecs: the tracks of a downloaded theme are told to MediaExtractor.
        addTracks(CallShowThemeManager.getCurrentVideoWithAudioPath());
        // The overlay authority PermissionLauncher.isGranted() checks.
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(app, DarkThemeDetailsActivity.class)
                .putExtra("data1", new VideoActivityData("1", "顶栏分类-热门"))
                .putExtra("data2", 2);
        controller = Robolectric.buildActivity(DarkThemeDetailsActivity.class, intent).setup();
        activity = controller.get();
        // Lets the first page bind and its video start before the check.
        TestServer.settle(50);
        assertEquals(themes.get(2), activity.playerView.currentData);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void swipeToThemeFourPlaysItsVideo() {
        activity.mRecyclerView.smoothScrollToPosition(3);
        // Two seconds of looper time let the smooth scroll settle on position 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ThemeData four = themes.get(3);
        assertEquals(four, activity.playerView.currentData);
        assertEquals(DataSource.toDataSource(four.getVideoUrl()), shadowOf(activity.playerView.mediaPlayer).getDataSource());
        assertTrue(activity.playerView.mediaPlayer.isPlaying());
        View page = activity.layoutManager.findViewByPosition(3);
        // The single player view is moved into the parent of the visible page's video.
        assertEquals(page.findViewById(R.id.view_video_item_video_parent), activity.playerView.getParent());
    }

    @Test
    public void redPacketOpensTheWelfarePageWithTheSignFragment() {
        // findViewById returns the first matching view in the hierarchy, on the page now shown.
        activity.findViewById(R.id.view_video_item_redpackage).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<FuLiActivity> fuLi = Robolectric.buildActivity(FuLiActivity.class, intent).setup();
        assertTrue(fuLi.get().getSupportFragmentManager().findFragmentById(R.id.fl_fragment) instanceof SceneSdkSignFragment);
        // Recreated (a rotation), the page keeps its one restored sign-in fragment.
        fuLi.recreate();
        // After recreate, the restored fragment must be the only one, with no second sign fragment
        // added.
        assertEquals(1, fuLi.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void setAsCallShowWithPermissionsGranted() {
        shadowOf(app).grantPermissions(CALL_SHOW_PERMISSIONS);
        tapSetShow();
        // The theme-select sheet's confirm, for all calls.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        // The success dialog appears once the download and save are done, so it marks the end of
        // setting.
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("SuccessfulSetupDialog") != null);
        ThemeData current = CallShowThemeManager.getCurrentTheme();
        assertEquals(themes.get(2).getId(), current.getId());
        // The current theme's video must exist on disk as a regular file.
        assertTrue(new File(CallShowThemeManager.getCurrentVideoPath()).isFile());
    }

    // The helper that takes a setup type, as for a ringtone.
    @Test
    public void setupSuccessForARingtoneShowsItsTitle() {
        // Type 5 is passed, and the ringtone title is expected.
        SuccessfulSetupDialog.show(activity, 5);
        // The dialog fragment's commit runs on the main looper.
        ShadowLooper.idleMainLooper();
        SuccessfulSetupDialog dialog = (SuccessfulSetupDialog) activity.getSupportFragmentManager().findFragmentByTag("SuccessfulSetupDialog");
        assertEquals("铃声设置成功", ((TextView) dialog.getDialog().findViewById(R.id.dialog_successfulsetup_title)).getText().toString());
    }

    @Test
    public void setAsCallShowWithAPermissionDenied() {
        // Denied once, not "don't ask again".
        for (String permission : CALL_SHOW_PERMISSIONS) {
            // With rationale set for every permission, the denial counts as a plain refusal rather
            // than "don't ask again".
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        tapSetShow();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Every requested permission is reported as denied, straight to the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Long enough for a theme set on the tap to have been downloaded and stored.
        TestServer.settle(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionDisagreeTipsDialog);
        // The tip dialog showing and no current theme existing mean the setting stopped at the
        // denial.
        assertNull(CallShowThemeManager.getCurrentTheme());
    }

    @Test
    public void setForTwoContactsPickedFromTheSheet() {
        ContactPickerTest.fillPhoneBook();
        shadowOf(app).grantPermissions(CALL_SHOW_PERMISSIONS);
        ThemeData theme = themes.get(2);
        // Tracks go on the per-contact download path for this theme's id, which the contact set
        // reads instead of the current path.
        addTracks(CallShowThemeManager.getContactVideoWithAudioPath(theme.getId()));
        tapSetShow();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // "Contact" opens the picker for result 64; Alice and Carol are picked and handed back.
        sheet.findViewById(R.id.radio_type_contact).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64, started.requestCode);
        DarkContactSelectActivity picker = Robolectric.buildActivity(DarkContactSelectActivity.class, started.intent).setup().get();
        ContactPickerTest.row(picker.mRcyContact, 0).performClick();
        ContactPickerTest.row(picker.mRcyContact, 2).performClick();
        picker.mBtnSure.performClick();
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        sheet.findViewById(R.id.btn_sure).performClick();
        String[] numbers = ContactPickerTest.NUMBERS;
        // The activity clears contacts to null once the per-contact set is done.
        TestServer.await(() -> activity.contacts == null);
        assertEquals(theme.getId(), CallShowThemeManager.getThemeByPhone(numbers[0]).getId());
        assertEquals(theme.getId(), CallShowThemeManager.getThemeByPhone(numbers[2]).getId());
        assertNull(CallShowThemeManager.getThemeByPhone(numbers[1]));

        // The next sheet starts at "all calls": the theme becomes the current one, for everyone.
        addTracks(CallShowThemeManager.getCurrentVideoWithAudioPath());
        // Needs the tracks registered on the line above, at the current-theme path.
        tapSetShow();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        TestServer.await(() -> CallShowThemeManager.getCurrentTheme() != null);
        assertEquals(theme.getId(), CallShowThemeManager.getCurrentTheme().getId());
    }

    @Test
    public void shareThenCopyLink() {
        ThemeData theme = themes.get(2);
        // What a theme page's share button (VideoItemView) posts.
        EventBus.getDefault().post(new ThemeEvent(24, theme));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareThemeDialog);
        dialog.findViewById(R.id.tv_link).performClick();
        String clip = app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        // TestServer.start() returns the same shared base URL, so the copied link must contain
        // that URL followed by /share/ and the theme id.
        assertTrue(clip, clip.contains(TestServer.start() + "/share/" + theme.getId()));
        // Copying the link also dismisses the dialog.
        assertTrue(shadowOf(dialog).hasBeenDismissed());
    }

    private static void addTracks(String download) {
        // Registers an AVC video track and a one-channel, 44100 Hz AAC track, each with a single
        // one-byte sample, for the given path.
        DataSource source = DataSource.toDataSource(download);
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[]{1});
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[]{2});
    }

    private void tapSetShow() {
        // Position 2 is the page the activity opened at. The settle lets the sheet, or the
        // permission request, appear.
        activity.layoutManager.findViewByPosition(2).findViewById(R.id.view_video_item_set_show).performClick();
        TestServer.settle(200);
    }
}
