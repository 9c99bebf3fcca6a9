/*
 * Sends a CSAppPageView event carrying the given page name and the activity's simple class name.
 */
package unnamed;

import android.app.Activity;

/**
 * Builds page-view events and hands them to the analytics SDK.
 */
public class PageTracker {

    public static void trackPage(Activity activity, String page) {
        ClickTracker.trackEvent("CSAppPageView", ClickTracker.props("page_name", page,
                "activity", activity.getClass().getSimpleName()));
    }
}
