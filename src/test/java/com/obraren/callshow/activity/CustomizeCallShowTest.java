/*
 * Drives MainActivity through its tabs to CustomizeCallShowSuccessActivity and
 * CustomSettingFragment, then checks what CallShowThemeManager and LocalPrefs hold. setUp starts
 * the shared server, fills the phone book and grants the phone and overlay permissions. close()
 * tears down the controller that startMain built, so every test must call startMain.
 * pickVideoAndSet leaves page, pageController and path set and returns the target sheet.
 * pickContact and confirm then work on that sheet, and confirm waits until the container shows the
 * set-complete fragment.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.IconData;
import com.obraren.callshow.dialog.SaveCustomSuccessDialog;
import com.obraren.callshow.fragment.CustomSettingFragment;
import com.obraren.callshow.fragment.LocalVideoPlayFragment;
import com.obraren.callshow.fragment.LocalVideoSetCompleteFragment;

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
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.CallShowThemeManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.LocalPrefs;
import unnamed.MessageEvent;

/**
 * Customize from MainActivity: tab 5002 picks a local video that the customize page plays and sets
 * as call show, for all calls or for a picked contact; tab 104 saves the custom settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeCallShowTest {

    /**
     * Set only by startMain, while close() always uses it; a test that skipped startMain would
     * fail in tearDown.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<CustomizeCallShowSuccessActivity> pageController;
    private CustomizeCallShowSuccessActivity page;
    /**
     * The file the customize page plays, read from page.videoPath after the pick.
     */
    private String path;

    @Before
    public void setUp() {
        TestServer.start();
        ContactPickerTest.fillPhoneBook();
        // These grants, together with the overlay setting, let setting a call show go ahead
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    private MainActivity startMain(Intent intent) {
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The tab pages are built after a server reply on the main looper. Until then the adapter
        // is empty and getItem would fail.
        TestServer.await(() -> main.get().fragmentAdapter.getCount() > 0);
        return main.get();
    }

    /**
     * Tab 5002 picks the video the test wrote; the customize page it opens plays its copy, and its
     * "set" opens the sheet.
     */
    private Dialog pickVideoAndSet() throws Exception {
        MainActivity activity = startMain(new Intent().putExtra("isStoreCheckHide", true));
        activity.selectTabByType(5002);
        // Lets the tab switch and its fragment's view creation run before that view is used.
        TestServer.settle(50);
        File clip = new File(activity.getCacheDir(), "clip.mp4");
        // The bytes are only compared with the page's file below; track details for playback and
        // setting come from ShadowMediaExtractor instead.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // After the switch to tab 5002, adapter position 1 holds the page with the pick button.
        activity.fragmentAdapter.getItem(1).getView().findViewById(R.id.btn_pick_video).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Hands the clip's file uri back as the GET_CONTENT result; the activity then starts the
        // customize page, whose intent is read next.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Intent open = shadowOf(activity).getNextStartedActivity();
        pageController = Robolectric.buildActivity(CustomizeCallShowSuccessActivity.class, open).setup();
        page = pageController.get();
        path = page.videoPath;
        LocalVideoPlayFragment play = (LocalVideoPlayFragment) shown();
        assertEquals(path, shadowOf(play.videoView).getVideoPath());
        // The played file must hold exactly the picked clip's bytes.
        assertTrue(Arrays.equals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(new File(path).toPath())));
        // Robolectric has no codecs: the video's tracks are told to MediaExtractor.
        DataSource source = DataSource.toDataSource(path);
        // Tracks are registered for the page's path, not the clip's, because that is the file the
        // set step reads.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 16, 16), new byte[]{1});
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[]{2});
        page.findViewById(R.id.btn_set).performClick();
        // The sheet shown by the "set" click is found as the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    private void confirm(Dialog sheet) {
        sheet.findViewById(R.id.btn_sure).performClick();
        // Setting finishes asynchronously; the container swapping to the complete fragment marks
        // the end.
        TestServer.await(() -> shown() instanceof LocalVideoSetCompleteFragment);
    }

    private Fragment shown() {
        return page.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The sheet's "contact" target opens the picker, which hands back the contact at row. */
    private void pickContact(Dialog sheet, int row) {
        sheet.findViewById(R.id.radio_type_contact).performClick();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        // The picker is started for request 64 with no theme, so it is in result mode. Its result
        // code and intent are then fed back to the page.
        assertEquals(64, started.requestCode);
        DarkContactSelectActivity picker = Robolectric.buildActivity(DarkContactSelectActivity.class, started.intent).setup().get();
        ContactPickerTest.row(picker.mRcyContact, row).performClick();
        picker.mBtnSure.performClick();
        shadowOf(page).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void pickedVideoBecomesTheCallShowForAllCalls() throws Exception {
        Dialog sheet = pickVideoAndSet();
        // A contact picked, then the sheet switched back to all calls: the contact is dropped.
        pickContact(sheet, 0);
        sheet.findViewById(R.id.radio_type_default).performClick();
        confirm(sheet);
        // The all-calls custom theme is kept as the local theme and points at the page's copy of
        // the video.
        ThemeData custom = CallShowThemeManager.getLocalTheme();
        assertEquals(path, custom.getPath());
        assertEquals("自定义主题", custom.getTitle());
        // The first contact, picked before the switch back, got no theme.
        assertNull(CallShowThemeManager.getThemeByPhone(ContactPickerTest.NUMBERS[0]));

        page.findViewById(R.id.btn_complete).performClick();
        // "Complete" on the finished page closes it.
        assertTrue(page.isFinishing());
    }

    @Test
    public void pickedVideoForOneContactThenTheNextSheetIsForAllCalls() throws Exception {
        Dialog sheet = pickVideoAndSet();
        pickContact(sheet, 1);
        confirm(sheet);
        assertEquals(path, CallShowThemeManager.getThemeByPhone(ContactPickerTest.NUMBERS[1]).getPath());
        // Setting for one contact leaves the current (all-calls) theme empty.
        assertNull(CallShowThemeManager.getCurrentTheme());

        // A new sheet (what the play page's "set" posts) starts at "all calls".
        EventBus.getDefault().post(new MessageEvent(26, path));
        // Confirmed without choosing a target; the local theme appearing shows that the sheet
        // defaulted to all calls.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        TestServer.await(() -> CallShowThemeManager.getLocalTheme() != null);
        assertEquals(path, CallShowThemeManager.getLocalTheme().getPath());
    }

    @Test
    public void leavingWhileTheThemeIsSetClosesTheLoadingDialog() throws Exception {
        pickVideoAndSet().findViewById(R.id.btn_sure).performClick();
        // The loading dialog is already showing right after confirm, before the set finishes.
        Dialog loading = page.loadingDialog;
        assertTrue(loading.isShowing());
        pageController.pause().stop().destroy();
        // Destroying the page mid-set must dismiss the dialog rather than leave it showing.
        assertFalse(loading.isShowing());
    }

    @Test
    public void customSettingSavesStyleAndAudioThenSaysSaved() {
        // The tab config cached from the server holds tab 104, after Mine.
        LocalPrefs.put("tabIconData", new Gson().fromJson("{\"tabList\":[{\"tabName\":\"我的\",\"redirectType\":9},"
                + "{\"tabName\":\"个性定制\",\"redirectType\":104}]}", IconData.Data.class));
        // With the cached tab list, tab 104 sits at adapter position 1, which getItem(1) reads
        // below.
        MainActivity activity = startMain(new Intent());
        TestServer.settle(50);
        // A theme set after the start is listed when the tab shows.
        ThemeData theme = new ThemeData();
        theme.setId("1101");
        theme.setTitle("我的主题");
        theme.setTheme(true);
        // Saved after MainActivity started, so it reaches the list only when the tab is shown.
        CallShowThemeManager.saveTheme(theme);
        activity.selectTabByType(104);
        CustomSettingFragment setting = (CustomSettingFragment) activity.fragmentAdapter.getItem(1);
        // Row 0 of the audio list is the theme saved above, as the customAudioThemeId check of
        // "1101" confirms.
        ContactPickerTest.row(setting.findViewById(R.id.rv_audio), 0).performClick();
        setting.findViewById(R.id.radio_answer_slide).performClick();
        setting.findViewById(R.id.btn_save).performClick();
        // Saving and showing the dialog both run on the main looper.
        TestServer.settle(50);
        assertEquals("slide", LocalPrefs.getString("customAnswerStyle"));
        assertEquals("1101", LocalPrefs.getString("customAudioThemeId"));
        // The success dialog is a fragment found under the tag "custom".
        SaveCustomSuccessDialog dialog = (SaveCustomSuccessDialog) activity.getSupportFragmentManager().findFragmentByTag("custom");
        assertEquals("保存成功", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // No call show was ever set in this test, and the subtitle reports exactly that.
        assertEquals("还没有设置来电秀", ((TextView) dialog.findViewById(R.id.tv_sub_title)).getText().toString());
    }
}
