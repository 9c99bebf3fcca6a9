// Stand-in for the maker's scene/ad SDK (not fetched): only the members the app calls.
// launch opens a protocol's scene: a "webview" protocol opens its htmlUrl; the SDK's own scenes
// (wheel, idiom answer, ...) are asked for by an intent that carries the protocol. init keeps the
// application and params that ad sources are set up with.
package com.obraren.sceneadsdk.adcore.core;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneAdSdk {

    public static final String ACTION_LAUNCH = "com.obraren.sceneadsdk.LAUNCH";

    private static final LockScreen LOCK_SCREEN = new LockScreen();

    public static void launch(Context context, String protocol) {
        Intent intent;
        try {
            JSONObject json = new JSONObject(protocol);
            JSONObject param = json.optJSONObject("param");
            if ("webview".equals(json.optString("type")) && param != null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.optString("htmlUrl")));
            } else {
                intent = new Intent(ACTION_LAUNCH).putExtra("protocol", protocol);
            }
        } catch (JSONException e) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * A message for the SDK's web pages; none is open here, so it goes nowhere.
     */
    public static void notifyWebPageMessage(String type, String message) {
    }

    public static LockScreen lockScreen() {
        return LOCK_SCREEN;
    }

    public static class LockScreen {

        private boolean enable;

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    private static Application application;
    private static SceneAdParams params;

    public static void init(Application application, SceneAdParams params) {
        SceneAdSdk.application = application;
        SceneAdSdk.params = params;
    }

    public static Application getApplication() {
        return application;
    }

    public static SceneAdParams getParams() {
        return params;
    }

    public static boolean isDebug() {
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
