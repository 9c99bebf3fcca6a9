/*
 * Opens the fix tool the way a user does: it starts MainActivity in store-check mode, clicks the
 * mine tab's fix-tool entry, and feeds the captured intent to a new FixToolActivity. Setup leaves
 * overlay drawing and the write-settings app-op denied and lists a notification listener for the
 * app. As a result, group 0 of the expandable list holds the missing permissions and group 1 the
 * granted ones. Tests drive clicks, activity results and permission results through Robolectric
 * shadows, then read back the list, started intents, dialogs and toasts. Both controllers are
 * destroyed after each test.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;
import com.obraren.callshow.adapter.PermissionDialogListAdapter;
import com.obraren.callshow.bean.PermissionItemInfo;
import com.obraren.callshow.dialog.PermissionStrongDialog;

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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The fix tool as the mine page opens it (store-check mode), with overlay and write settings not
 * granted and notification access granted.
 */
@RunWith(RobolectricTestRunner.class)
public class FixToolActivityTest {

    /**
     * Kept so close() can destroy the host MainActivity as well as the tool.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<FixToolActivity> controller;
    private FixToolActivity tool;

    @Before
    public void openFromMinePage() {
        TestServer.start();
        ShadowSettings.setCanDrawOverlays(false);
        Application app = RuntimeEnvironment.getApplication();
        // Denies the write-settings app-op for this process's uid and package, so that permission
        // appears among the missing items.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Lists a listener in the app's package in this secure setting, so notification access
        // appears in the granted group 1.
        Settings.Secure.putString(app.getContentResolver(),
                "enabled_notification_listeners", "com.obraren.callshow/.Listener");
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("isStoreCheckHide", true)).setup();
        // The three fragments exist only after the server answers. Idling the looper afterwards
        // lets the mine page create its view before findViewById runs.
        TestServer.await(() -> main.get().fragmentAdapter.getCount() == 3);
        ShadowLooper.idleMainLooper();
        main.get().fragmentAdapter.getItem(2).getView().findViewById(R.id.tv_mine_fixtool).performClick();
        // The tool is built from the intent the mine page started, so its extras match the real
        // entry path.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(FixToolActivity.class, intent).setup();
        tool = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void listsMissingAndGrantedThenMovesOverlayOnceEnabled() {
        // Six missing items in fixed order. In the list view, row 0 is the group-0 header, so
        // getChildAt(1) below is the first child row, the overlay item.
        assertEquals(Arrays.asList("展示来电视频", "保持来电秀正常启动", "修改手机来电铃声", "锁屏展示来电秀", "允许后台弹出界面", "替换来电界面"), names(0));
        assertEquals(Arrays.asList("读取来电通知"), names(1));
        assertEquals(View.VISIBLE, tool.mOneKeyView.getVisibility());
        assertEquals(View.INVISIBLE, tool.mBtnSetCallshow.getVisibility());
        // The action-bar button opens the FAQ page and hides the FAQ bubble.
        tool.mActionBar.mActionButton.performClick();
        assertEquals("/callshow-account/h5/faq", shadowOf(tool).getNextStartedActivity().getData().getPath());
        assertEquals(View.GONE, tool.mFaqBubble.getVisibility());

        tool.mExpandListView.getChildAt(1).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(tool).getNextStartedActivity().getAction());
        // Back from settings without it: the tool asks; granted meanwhile, "already enabled" moves it.
        controller.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Granting before the positive click makes the tool's re-check find overlay enabled, which
        // moves that item to the front of group 1.
        ShadowSettings.setCanDrawOverlays(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("展示来电视频", "读取来电通知"), names(1));
    }

    @Test
    public void oneKeyFixRequestsEveryMissingPermissionInTurn() {
        tool.mOneKeyFixTv.performClick();
        // The first thing one-key asks for is a runtime permission batch, and grantAll answers all
        // of it with granted.
        grantAll(lastRequest());
        List<String> opened = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        // Each settings page's return asks for the next (the permission requests are left out).
        while ((next = shadowOf(tool).getNextStartedActivityForResult()) != null) {
            if (String.valueOf(next.intent.getAction()).startsWith("android.settings.")) {
                opened.add(next.intent.getAction());
                shadowOf(tool).receiveResult(next.intent, 0, null);
            }
        }
        // Five pages in the order the tool opens them: overlay, an app-details page, write
        // settings, then two more app-details pages.
        assertEquals(Arrays.asList(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Settings.ACTION_MANAGE_WRITE_SETTINGS, Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS), opened);
    }

    @Test
    public void deniedContactsShowTheToastNamingThem() {
        // With phone state, call log and answering calls already granted, only the two contacts
        // permissions remain to be requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS);
        tool.mOneKeyFixTv.performClick();
        ShadowActivity.PermissionsRequest request = lastRequest();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS),
                Arrays.asList(request.requestedPermissions));
        // Both are denied. The toast's list below then names one group for the two permissions,
        // not one entry per permission.
        tool.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        RecyclerView list = ShadowToast.getLatestToast().getView().findViewById(R.id.permission_list_rv);
        assertEquals(Arrays.asList("联系人"), ((PermissionDialogListAdapter) list.getAdapter()).permissions);
    }

    @Test
    public void strongDialogOpensTheToolOrGivesUp() {
        // The dialog is a DialogFragment shown under the tag check_close_callshow. Idling commits
        // that transaction so findFragmentByTag can see it.
        PermissionStrongDialog.show(main.get(), 0);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("check_close_callshow");
        dialog.getDialog().findViewById(R.id.open).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FixToolActivity.class.getName(), intent.getComponent().getClassName());
        // The default of true means this assertion passes only if the extra is present and false.
        assertFalse(intent.getBooleanExtra("onekey", true));
        ShadowLooper.idleMainLooper();
        // Opening the tool also removes the dialog fragment once the looper runs.
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("check_close_callshow"));

        PermissionStrongDialog.show(main.get(), 0);
        ShadowLooper.idleMainLooper();
        dialog = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("check_close_callshow");
        // Giving up removes the fragment as well.
        dialog.getDialog().findViewById(R.id.giveup).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("check_close_callshow"));
    }

    @Test
    public void strongDialogCloseTellsItsCloseListener() {
        List<String> closed = new ArrayList<>();
        // Built directly rather than through show(...) so a close listener can be set before it is
        // shown.
        PermissionStrongDialog dialog = new PermissionStrongDialog(main.get(), 0);
        dialog.setOnCloseListener(() -> closed.add("closed"));
        dialog.show("check_close_callshow");
        ShadowLooper.idleMainLooper();
        dialog.getDialog().findViewById(R.id.close_iv).performClick();
        assertEquals(Arrays.asList("closed"), closed);
    }

    /**
     * The most recent runtime permission request the tool made, as recorded by its shadow.
     */
    private ShadowActivity.PermissionsRequest lastRequest() {
        return shadowOf(tool).getLastRequestedPermission();
    }

    /**
     * Grants on the application shadow first, so the tool's own permission checks agree with the
     * result it is handed.
     */
    private void grantAll(ShadowActivity.PermissionsRequest request) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and PERMISSION_GRANTED is 0, so every requested permission
        // is reported as granted.
        int[] results = new int[request.requestedPermissions.length];
        tool.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Reads the display names of one group's children in order; group 0 holds missing items, group
     * 1 granted ones.
     */
    private List<String> names(int group) {
        ExpandableListAdapter adapter = tool.mExpandListView.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            names.add(((PermissionItemInfo) adapter.getChild(group, i)).getName());
        }
        return names;
    }
}
