/*
 * Tracks two flags: whether the app is debuggable, read from its ApplicationInfo when the class
 * loads, and a test-environment choice stored in LocalPrefs under one key. isDebugWithoutOverride
 * combines them and is true only for a debuggable app whose key was never written.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

import com.blankj.utilcode.util.Utils;

public class EnvironmentConfig {

    public static final String KEY_ENVIRONMENT_MODE = "key_environment_mode";
    public static boolean debug = detectDebugFlag();

    public static void setDebug(boolean isTestingEnv) {
        LocalPrefs.putBoolean(KEY_ENVIRONMENT_MODE, isTestingEnv);
    }

    /**
     * The mode setDebug stored: true for the test environment.
     */
    public static boolean isTest() {
        return LocalPrefs.getBoolean(KEY_ENVIRONMENT_MODE, false);
    }

    /**
     * 返回应用是否可调试
     */
    public static boolean isDebug() {
        return debug;
    }

    /**
     * 应用可调试且本地未设置环境标记时返回true
     */
    public static boolean isDebugWithoutOverride() {
        if (debug) {
            return !LocalPrefs.contains(KEY_ENVIRONMENT_MODE);
        } else {
            return false;
        }
    }

    public static boolean detectDebugFlag() {
        boolean result = false;
        try {
            ApplicationInfo info = Utils.getApp().getApplicationInfo();
            result = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return result;
    }
}
