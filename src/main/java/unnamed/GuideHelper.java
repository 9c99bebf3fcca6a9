package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.ThemeData;

/**
 * First-use hints: a dimmed layer over the screen with a tip at the view it is about. A tap on the
 * layer removes it.
 */
public class GuideHelper {

    private static final String KEY_FIRST_GUIDE = "key_first_guide_shown";

    public static boolean needFirstGuide() {
        return !LocalPrefs.getBoolean(KEY_FIRST_GUIDE, false);
    }

    // Store-check mode shows no hints (nor the earn-cash bubble).
    public static boolean isGuideDisabled() {
        return CallShowApplication.getCallShowApplication().isStoreCheckHide();
    }

    /**
     * The theme list's hint at its first theme, shown once; the tap runs onClick (opening it).
     */
    public static void show(FragmentActivity activity, View anchor, ThemeData first, Runnable onClick) {
        if (activity == null || first == null
                || !showLayer(activity, anchor, activity.getString(R.string.home_guide_tip, first.getTitle()), onClick)) {
            return;
        }
        LocalPrefs.putBoolean(KEY_FIRST_GUIDE, true);
    }

    // The details page's hint: swipe for the next theme.
    public static void show(Activity activity, View anchor) {
        showLayer(activity, anchor, activity.getString(R.string.home_guide_swipe), null);
    }

    public static void showGuide(Activity activity, View anchor) {
        show(activity, anchor);
    }

    private static boolean showLayer(Activity activity, View anchor, CharSequence text, Runnable onClick) {
        if (activity == null || activity.isFinishing() || anchor == null || isGuideDisabled()) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        TextView tip = new TextView(activity);
        tip.setTextColor(0xffffffff);
        tip.setText(text);
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        params.topMargin = at[1] + anchor.getHeight() / 2;
        layer.addView(tip, params);
        layer.setOnClickListener(v -> {
            content.removeView(layer);
            if (onClick != null) {
                onClick.run();
            }
        });
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }
}
