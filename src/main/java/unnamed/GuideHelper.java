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
 * The first-use hint over the theme list: a dimmed layer pointing at the first theme. Shown once.
 */
public class GuideHelper {

    private static final String KEY_FIRST_GUIDE = "key_first_guide_shown";

    public static boolean needFirstGuide() {
        return !LocalPrefs.getBoolean(KEY_FIRST_GUIDE, false);
    }

    /**
     * Tapping the layer removes it and runs onClick (which opens the first theme).
     */
    public static void show(FragmentActivity activity, View anchor, ThemeData first, Runnable onClick) {
        if (activity == null || activity.isFinishing() || first == null) {
            return;
        }
        LocalPrefs.putBoolean(KEY_FIRST_GUIDE, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(0x99000000);
        TextView tip = new TextView(activity);
        tip.setTextColor(0xffffffff);
        tip.setText(activity.getString(R.string.home_guide_tip, first.getTitle()));
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        params.topMargin = at[1];
        layer.addView(tip, params);
        layer.setOnClickListener(v -> {
            content.removeView(layer);
            onClick.run();
        });
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
