/*
 * Tests the ring tab as MainActivity builds it from a cached tab config that lists a home tab and
 * a ring tab of redirect type 105. openTheRingTab writes that config before the activity is built,
 * selects tab 1, waits for the first page of ten rows, and registers every row's audio URL with
 * ShadowMediaPlayer so a row can be played. row() reaches a view inside a bound view holder, and
 * the tests check playing and switching rows, the ringtone written through the content resolver
 * with its dialogs, paging, and refusal without the write-settings permission.
 */
package com.obraren.callshow.ring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.bean.DiyMusicList;
import com.obraren.callshow.bean.IconData;
import com.obraren.callshow.ring.fragment.RingListFragment;
import com.obraren.callshow.view.dialog.SetRingDialog;
import com.obraren.callshow.view.dialog.SetSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import unnamed.LocalPrefs;

/**
 * The ring tab (type 105) as MainActivity builds it from a cached server tab config.
 */
@RunWith(RobolectricTestRunner.class)
public class RingListFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RingListFragment fragment;
    private RecyclerView list;

    @Before
    public void openTheRingTab() {
        TestServer.start();
        // Caching the config before setup makes MainActivity build its tabs from it, putting the
        // ring tab at index 1.
        LocalPrefs.put("tabIconData", new Gson().fromJson("{\"tabList\":[{\"tabName\":\"首页\",\"redirectType\":7},"
                + "{\"tabName\":\"铃声\",\"redirectType\":105}]}", IconData.Data.class));
        controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isStoreCheckHide", false)).setup();
        activity = controller.get();
        // Gives startup requests 50 ms before the tab is selected.
        TestServer.settle(50);
        activity.mTabLayout.getTabAt(1).select();
        fragment = (RingListFragment) activity.fragmentAdapter.getItem(1);
        // The first page holds ten rows, counting the ad row.
        TestServer.await(() -> fragment.adapter != null && fragment.adapter.getData().size() == 10);
        list = fragment.findViewById(R.id.theme_list);
        for (DiyMusicList.DataBean.ListBean ring : fragment.adapter.getData()) {
            // Rows with no audio URL get no media info, since a data source needs one.
            if (ring.getAudiourl() != null) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ring.getAudiourl()), new ShadowMediaPlayer.MediaInfo(1000, 0));
            }
        }
        // Lets the list bind its rows before the tests look up view holders.
        TestServer.settle(50);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private View row(int position, int id) {
        // findViewHolderForAdapterPosition gives null for a row not laid out, so this works only
        // for rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listPlaySwitchAndSetTheRingtone() throws Exception {
        // The ad row (no fill) shows no ad tag.
        assertEquals(1, fragment.adapter.getItemViewType(3));
        // With no ad filled the tag stays INVISIBLE, keeping its space.
        assertEquals(View.INVISIBLE, row(3, R.id.tv_default_ad_tag).getVisibility());

        row(0, R.id.cl_ring_item).performClick();
        TestServer.settle(50);
        MediaPlayer first = fragment.player;
        // The player is playing the tapped row's audio URL.
        assertEquals(DataSource.toDataSource(fragment.adapter.getItem(0).getAudiourl()), shadowOf(first).getDataSource());
        assertTrue(first.isPlaying());
        // The playing row shows its set button.
        assertEquals(View.VISIBLE, row(0, R.id.tv_choose).getVisibility());

        row(1, R.id.cl_ring_item).performClick();
        TestServer.settle(50);
        // Tapping another row releases the first player, leaving its shadow in state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // A new player is made for the new row rather than the old one being reused.
        assertEquals(DataSource.toDataSource(fragment.adapter.getItem(1).getAudiourl()), shadowOf(fragment.player).getDataSource());
        // The previous row's set button is hidden again.
        assertEquals(View.INVISIBLE, row(0, R.id.tv_choose).getVisibility());

        // The ring's bytes go to the media store entry that becomes the default ringtone.
        Uri entry = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes the app writes to that entry are captured in written.
        shadowOf(activity.getApplication().getContentResolver()).registerOutputStream(entry, written);
        row(1, R.id.tv_choose).performClick();
        Dialog working = ShadowDialog.getLatestDialog();
        // The working dialog is shown as soon as the set button is tapped.
        assertTrue(working instanceof SetRingDialog);
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof SetSuccessDialog);
        // The working dialog is closed once the success dialog appears.
        assertFalse(working.isShowing());
        // The written bytes equal the ring file the backend serves.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/stubserver/data/media/ring.m4a")), written.toByteArray());
        // The inserted entry became the system's default ringtone.
        assertEquals(entry, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(R.id.iv_close).performClick();
        assertFalse(success.isShowing());

        // The list's end loads the next page.
        list.scrollBy(0, 100000);
        // The next page adds 3 rows to the first 10, making 13.
        TestServer.await(() -> fragment.adapter.getData().size() == 13);
    }

    @Test
    public void withoutWriteSettingsTheRingIsNotSet() {
        // Refuses the write-settings app op for this app, the check that guards changing the
        // ringtone.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        row(0, R.id.cl_ring_item).performClick();
        TestServer.settle(50);
        row(0, R.id.tv_choose).performClick();
        // Without the permission the set fails with a toast.
        TestServer.await(() -> "铃声设置失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SetRingDialog);
        // The working dialog was shown and is closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        for (ShadowContentResolver.InsertStatement insert : shadowOf(activity.getApplication().getContentResolver()).getInsertStatements()) {
            // No row is inserted under audio media, so nothing is written for the ring.
            assertFalse(insert.getUri().toString().startsWith(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString()));
        }
    }
}
