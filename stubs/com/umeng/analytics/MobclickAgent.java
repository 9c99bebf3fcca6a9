// Stand-in for Umeng's analytics SDK (not served): only the members the app calls. It sends nothing;
// it keeps the page that is in front, which is all a caller can observe.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static Context resumed;

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }
}
