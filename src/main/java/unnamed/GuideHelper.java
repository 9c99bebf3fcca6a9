/*
 * Builds hint overlays on the activity's content view: each overlay covers it, places a tip at the
 * anchor's height, and goes away on the first tap, then runs a callback. Whether the theme-list
 * hint is still owed is kept in LocalPrefs.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;

/**
 * First-use hints: a dimmed layer with a tip by an anchor view; a tap removes it. The theme list's
 * hint points at the first theme and is shown once.
 */
public class GuideHelper {

    private static final String KEY_FIRST_GUIDE = "key_first_guide_shown";

    public static boolean needFirstGuide() {
        // True until the first show with a ThemeData records the hint as shown.
        return !LocalPrefs.getBoolean(KEY_FIRST_GUIDE, false);
    }

    public static boolean isGuideDisabled() {
        return LocalPrefs.getBoolean("guideDisabled", false);
    }

    /**
     * Tapping the layer removes it and runs onClick (which opens the first theme).
     */
    public static void show(FragmentActivity activity, View anchor, ThemeData first, Runnable onClick) {
        // A finishing activity or a missing first theme skips the hint without marking it shown,
        // so it is offered again next time.
        if (activity == null || activity.isFinishing() || first == null) {
            return;
        }
        // The flag is written before the overlay appears, so the hint counts as shown even if the
        // user leaves without tapping.
        LocalPrefs.putBoolean(KEY_FIRST_GUIDE, true);
        showLayer(activity, anchor, activity.getString(R.string.home_guide_tip, first.getTitle()), onClick);
    }

    /**
     * The details page's hint: swipe for the next theme.
     */
    public static void show(FragmentActivity activity, View anchor) {
        showLayer(activity, anchor, activity.getString(R.string.details_guide_tip), () -> { });
    }

    /**
     * The customize page's set sheet: tap "set" to make the video the call show.
     */
    public static void showGuide(FragmentActivity activity, View anchor) {
        showLayer(activity, anchor, activity.getString(R.string.customize_guide_tip), () -> { });
    }

    private static void showLayer(FragmentActivity activity, View anchor, String text, Runnable onClick) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        TextView tip = new TextView(activity);
        tip.setTextColor(0xffffffff);
        tip.setText(text);
        int[] at = new int[2];
        // The anchor's top in window coordinates becomes the tip's top margin, so the tip starts
        // level with the anchor.
        anchor.getLocationInWindow(at);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        params.topMargin = at[1];
        layer.addView(tip, params);
        // The layer is clickable and fills the content view, so it takes every tap and nothing
        // underneath reacts while it shows.
        layer.setOnClickListener(v -> {
            // Removed before onClick runs, so whatever onClick opens is not left under the
            // overlay.
            content.removeView(layer);
            onClick.run();
        });
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
