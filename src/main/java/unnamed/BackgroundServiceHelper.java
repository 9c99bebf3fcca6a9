/*
 * Registers, once per application context, a receiver for phone-state broadcasts and turns each
 * state into overlay windows. On ringing it looks up a video, the caller's contact theme first and
 * otherwise the current video theme, and shows it looping full screen. On off-hook it drops that
 * video and adds a floating view whose time text TICK refreshes every second. On idle it stops the
 * ticking and removes both. The static fields hold the windows currently shown, so each broadcast
 * sees what the previous one added; null means not shown.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.view.InCallFloatView;

/**
 * The call show: from the app's start on, listens to the phone state. A ringing call gets the
 * caller's contact theme, or else the current theme, full screen over the call screen; an answered
 * call gets InCallFloatView with the running call time; the end of the call removes both.
 */
public class BackgroundServiceHelper {

    // the app that listens: once per app
    public static Context listening;
    public static VideoView callView;
    public static InCallFloatView floatView;
    /**
     * Set from elapsedRealtime at off-hook, which keeps counting while the device sleeps, so the
     * shown call time stays right after the screen turns off.
     */
    public static long callStart;

    /**
     * Re-posts itself through ThreadUtils every 1000 ms until the idle branch removes it. For
     * example, 75000 ms since callStart gives 75000 / 1000 = 75 seconds, which formatElapsedTime
     * shows as "01:15".
     */
    private static final Runnable TICK = new Runnable() {
        @Override
        public void run() {
            floatView.setTime(DateUtils.formatElapsedTime((SystemClock.elapsedRealtime() - callStart) / 1000));
            ThreadUtils.postDelayed(this, 1000);
        }
    };

    /**
     * Keeps the application context so the receiver outlives any activity. A second call with the
     * same Application returns early, so only one receiver is registered; a different Application
     * object registers another.
     */
    public static void start(Context context) {
        Context app = context.getApplicationContext();
        if (listening == app) {
            return;
        }
        listening = app;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                onPhoneState(app, intent.getStringExtra(TelephonyManager.EXTRA_STATE),
                        intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER));
            }
        }, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    private static void onPhoneState(Context app, String state, String number) {
        WindowManager windows = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The callView == null check stops repeated RINGING broadcasts for the same call from
        // stacking a second video window.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) && callView == null) {
            ThemeData contactTheme = CallShowThemeManager.getThemeByPhone(number);
            // The path is null when the caller has no contact theme and the current theme is not a
            // video; then no overlay is shown at all.
            String path = contactTheme != null ? CallShowThemeManager.getContactVideoPath(contactTheme.getId())
                    : CallShowThemeManager.isCurrentVideoTheme() ? CallShowThemeManager.getCurrentVideoPath() : null;
            if (path != null) {
                callView = new VideoView(app);
                callView.setVideoPath(path);
                // Looping keeps the video playing for as long as the phone rings, however short
                // the clip is.
                callView.setOnPreparedListener(player -> player.setLooping(true));
                callView.start();
                // Touches go through to the call screen below, to answer or hang up.
                windows.addView(callView, params(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE));
            }
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) && floatView == null) {
            // remove always returns null, so this assignment both takes the ringing video off
            // screen and clears the field.
            callView = remove(windows, callView);
            floatView = new InCallFloatView(app);
            callStart = SystemClock.elapsedRealtime();
            windows.addView(floatView, params(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            // Runs once at once so the view shows 00:00 straight away rather than staying empty
            // for the first second.
            TICK.run();
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // Callbacks are removed before floatView is cleared, so a pending TICK can't run
            // against a null view.
            ThreadUtils.removeCallbacks(TICK);
            callView = remove(windows, callView);
            floatView = remove(windows, floatView);
        }
    }

    /**
     * Removes the view only if it is present and always returns null, for the caller to store back
     * into the field it came from.
     */
    private static <T extends View> T remove(WindowManager windows, T view) {
        if (view != null) {
            windows.removeView(view);
        }
        return null;
    }

    /**
     * TYPE_APPLICATION_OVERLAY is used from Android O on and TYPE_PHONE before it.
     * FLAG_NOT_FOCUSABLE leaves key input with the window below. The same size applies to both
     * width and height.
     */
    private static WindowManager.LayoutParams params(int size, int flags) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(size, size, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | flags, PixelFormat.TRANSLUCENT);
    }
}
