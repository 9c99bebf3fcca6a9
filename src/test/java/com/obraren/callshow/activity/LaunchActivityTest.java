/*
 * Covers the privacy dialog LaunchActivity shows when no agreement is stored. Agreeing stores the
 * flag and moves on to MainActivity with the server's tabs. Three cancels in a row walk through a
 * refusal notice and a last-chance dialog before the activity finishes. The stored flag is what
 * keeps the dialog from showing on the next start.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import unnamed.LocalPrefs;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /**
     * Clicks a view in the newest dialog, runs queued main-thread work, then returns whichever
     * dialog is newest afterwards. That is the follow-up dialog when the click opened one.
     */
    private static Dialog click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeGoesOnToMainWithTheServerTabsAndIsRemembered() {
        TestServer.start();
        LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.btn_dialog_confirm);
        assertTrue(LocalPrefs.getBoolean(LaunchActivity.KEY_PRIVACY_AGREED));
        // The launcher finishes only after the tab answer, so waiting on that makes the started
        // MainActivity intent available.
        TestServer.await(first::isFinishing);
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The started intent carries the server's three tabs as a serializable list.
        assertEquals(3, ((List<?>) main.getSerializableExtra("mainTabs")).size());

        // Reset first, so a null latest dialog proves the second start showed none.
        ShadowDialog.reset();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeShowsRefusalThenLastWordThenExits() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog tips = click(R.id.btn_dialog_cancel);
        assertTrue(((TextView) tips.findViewById(R.id.tv_content)).getText().toString().contains("残忍拒绝"));
        Dialog last = click(R.id.btn_dialog_cancel);
        assertEquals("不同意,退出APP", ((TextView) last.findViewById(R.id.btn_dialog_cancel)).getText().toString());
        click(R.id.btn_dialog_cancel);
        assertTrue(activity.isFinishing());
        // Leaving through the refusal path never stores the agreed flag.
        assertFalse(LocalPrefs.getBoolean(LaunchActivity.KEY_PRIVACY_AGREED));
    }
}
