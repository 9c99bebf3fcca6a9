// Stand-in for the Getui push SDK (not served; a push service): only the members the app calls.
// Feedback has no push server to go to; it is kept as the last feedback sent.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private String lastFeedback;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        lastFeedback = taskId + "/" + messageId + "/" + actionId;
        return true;
    }
}
