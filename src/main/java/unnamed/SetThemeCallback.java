/*
 * Receives the outcome of a permission request from AppInitializer: denial shows a long toast
 * asking the user to allow the permissions, and grant records the ring choice on the activity
 * before asking it to apply the theme.
 */
package unnamed;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.DarkThemeDetailsActivity;

/**
 * The theme-select sheet's confirm: once the permissions are granted, sets the page's theme, with
 * the video's sound as the ringtone when the sheet's ring choice says so.
 */
public class SetThemeCallback implements AppInitializer.Callback {

    public final DarkThemeDetailsActivity activity;
    public final RadioGroup ringGroup;

    public SetThemeCallback(DarkThemeDetailsActivity activity, RadioGroup ringGroup) {
        this.activity = activity;
        this.ringGroup = ringGroup;
    }

    @Override
    public void onDenied() {
        Toast.makeText(activity, "缺少必要权限，请在权限设置中允许", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onGranted() {
        // Set before setThemeNow so that call sees this choice; no checked button (id -1) or any
        // other button gives false.
        activity.shouldSetTheme = ringGroup.getCheckedRadioButtonId() == R.id.radio_ring_theme;
        activity.setThemeNow();
    }
}
