// Stand-in for Huawei's HMS agent (not served; a device service): only the members the app calls.
// There is no HMS on this host, so connecting and asking for a push token both report failure.
package com.huawei.android.hms.agent;

import android.app.Activity;

public class HMSAgent {

    public static final int RESULT_UNAVAILABLE = -1;

    public interface ConnectHandler {
        void onConnect(int rst);
    }

    public interface GetTokenHandler {
        void onResult(int rst);
    }

    /**
     * The callback runs at once on the calling thread, where the real agent answers only after its
     * connection attempt completes.
     */
    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(RESULT_UNAVAILABLE);
    }

    public static class Push {

        public static void getToken(GetTokenHandler handler) {
            handler.onResult(RESULT_UNAVAILABLE);
        }
    }
}
