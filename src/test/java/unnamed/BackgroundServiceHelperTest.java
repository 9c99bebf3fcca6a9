/*
 * Tests the call show that MainActivity starts: phone-state broadcasts bring up a full-screen
 * video view while a call rings and a floating timer view once it is answered, and idle removes
 * both. phoneState sends the broadcast and drains the main looper, so BackgroundServiceHelper's
 * static callView and floatView reflect each state when it returns. The first test ends the
 * activity before any call to show the listening outlives it; the second grants every permission
 * and overlay access, so PermissionLauncher reports all granted, and keeps the activity open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.bean.ThemeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/**
 * The call show, listening since MainActivity: ringing, answered and ended calls.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceHelperTest {

    @Test
    public void ringingShowsTheThemeAndTheAnsweredCallItsTime() {
        ThemeData current = new ThemeData();
        current.setId("9001");
        current.setType(ThemeData.TYPE_VIDEO);
        current.setCurrentTheme(true);
        // The current theme is used for numbers with no contact theme of their own.
        CallShowThemeManager.saveTheme(current);
        ThemeData contact = new ThemeData();
        contact.setId("9002");
        contact.setType(ThemeData.TYPE_VIDEO);
        contact.setPhoneNumber("13800138000");
        // This theme belongs to one number and is chosen only for calls from it.
        CallShowThemeManager.saveTheme(contact);
        // The listening that MainActivity starts outlives it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().finish();
        controller.pause().stop().destroy();

        // A number with no theme of its own shows the current theme's video.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "10086");
        assertEquals(CallShowThemeManager.getCurrentVideoPath(), shadowOf(BackgroundServiceHelper.callView).getVideoPath());
        // The view is added to a window, not just created.
        assertTrue(BackgroundServiceHelper.callView.isAttachedToWindow());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Idle removes the call view and clears the static reference.
        assertNull(BackgroundServiceHelper.callView);

        // The contact's number written with country code and spaces still selects the contact's
        // theme, so matching ignores that formatting.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "+86 138 0013 8000");
        assertEquals(CallShowThemeManager.getContactVideoPath("9002"), shadowOf(BackgroundServiceHelper.callView).getVideoPath());
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        // Answering removes the ringing view.
        assertNull(BackgroundServiceHelper.callView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of main-looper time show 00:02 on the floating timer, so it counts on the
        // main looper.
        assertEquals("00:02", BackgroundServiceHelper.floatView.timeView.getText().toString());
        assertTrue(BackgroundServiceHelper.floatView.isAttachedToWindow());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // Hanging up removes the floating timer and clears its reference.
        assertNull(BackgroundServiceHelper.floatView);
    }

    @Test
    public void withEveryPermissionTheOpenMainScreenListens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
        // Grants every permission and overlay access that PermissionLauncher checks.
        assertTrue(PermissionLauncher.isAllGranted());
        ThemeData current = new ThemeData();
        current.setId("9003");
        current.setType(ThemeData.TYPE_VIDEO);
        current.setCurrentTheme(true);
        CallShowThemeManager.saveTheme(current);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "10086");
        assertEquals(CallShowThemeManager.getCurrentVideoPath(), shadowOf(BackgroundServiceHelper.callView).getVideoPath());
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertTrue(BackgroundServiceHelper.floatView.isAttachedToWindow());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        // After the call both views are gone.
        assertNull(BackgroundServiceHelper.callView);
        assertNull(BackgroundServiceHelper.floatView);
        // Ended only after the call, so the listening ran with the main screen open.
        controller.pause().stop().destroy();
    }

    private static void phoneState(String state, String number) {
        // The incoming number is null for states other than ringing.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Runs the receivers and the views' main-looper work before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
