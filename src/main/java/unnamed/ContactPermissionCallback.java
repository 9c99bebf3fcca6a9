/*
 * An AppInitializer.Callback. On denial it only shows a toast asking for the permissions in
 * settings. On grant it reads the sheet's radio group, stores the ring choice through the
 * activity's static setRingEnabled, and passes that method's result on to applyThemeFor.
 */
package unnamed;

import android.widget.RadioGroup;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.CustomizeCallShowSuccessActivity;

/**
 * The customize page's sheet confirm: once the permissions are granted, applies the custom theme,
 * with its video's sound as the ringtone when the sheet's ring choice says so.
 */
public class ContactPermissionCallback implements AppInitializer.Callback {

    public final CustomizeCallShowSuccessActivity activity;
    public final RadioGroup ringGroup;

    public ContactPermissionCallback(CustomizeCallShowSuccessActivity activity, RadioGroup ringGroup) {
        this.activity = activity;
        this.ringGroup = ringGroup;
    }

    @Override
    public void onDenied() {
        ToastUtil.show("缺少必要权限，请在权限设置中允许");
    }

    @Override
    public void onGranted() {
        // The ringtone is wanted only when the radio_ring_theme button is checked. The returned
        // value, not the raw radio state, is what goes on to applyThemeFor.
        boolean ring = CustomizeCallShowSuccessActivity.setRingEnabled(activity,
                ringGroup.getCheckedRadioButtonId() == R.id.radio_ring_theme);
        CustomizeCallShowSuccessActivity.applyThemeFor(activity, ring);
    }
}
