/*
 * Asks the application's UserManager whether DISALLOW_APPS_CONTROL is set for the current user.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

import com.obraren.callshow.base.CallShowApplication;

/**
 * Whether the phone's owner (a managed device) forbids changing apps' settings, where the fix tool's
 * one-key repair could not work.
 */
public class DeviceChecker {

    public static boolean isRestricted() {
        UserManager users = (UserManager) CallShowApplication.getCallShowApplication().getSystemService(Context.USER_SERVICE);
        // A missing UserManager counts as not restricted.
        return users != null && users.hasUserRestriction(UserManager.DISALLOW_APPS_CONTROL);
    }
}
