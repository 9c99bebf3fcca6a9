/*
 * Connects AppInitializer's permission request callbacks to one ResultCallback: start stores the
 * activity and callback, then asks AppInitializer, which answers through onDenied or onGranted on
 * this object.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.obraren.callshow.view.DenyPermissionToastView;

/**
 * Answers a runtime permission request (PermissionManager.launch): a denial shows the toast that
 * lists the permissions still denied; the callback hears whether all were granted.
 */
public class PermissionHandler implements AppInitializer.Callback {

    private Activity activity;
    private ResultCallback callback;

    /**
     * Both fields are assigned before the request starts, because the callbacks use them as soon
     * as AppInitializer answers.
     */
    void start(Activity activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        AppInitializer.requestPermissions(activity, this);
    }

    @Override
    public void onDenied() {
        Toast toast = new Toast(activity);
        toast.setView(new DenyPermissionToastView(activity));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        callback.onResult(false);
    }

    @Override
    public void onGranted() {
        callback.onResult(true);
    }
}
