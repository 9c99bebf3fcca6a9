/*
 * Static navigation helpers that turn a target into an Intent and start it. Backend pages are
 * built as the request base URL plus a path from string resources and opened with ACTION_VIEW.
 * Redirect JSON is parsed for its first URL, which goes to the scene SDK if it looks like JSON and
 * to a viewer otherwise. With no URL, it falls back to opening a main-screen tab.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.FixToolActivity;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the app's pages; their paths are on the backend.
 */
public class AdvertisementJumper {

    public static boolean chengYuTabSeen;

    /**
     * Opens a landing page: a scene protocol (JSON) through the SDK, anything else as a web page.
     */
    public static void jump(Activity activity, String url) {
        // A string whose trimmed form starts with a brace is taken as a scene protocol; url must
        // not be null.
        if (url.trim().startsWith("{")) {
            SceneAdSdk.launch(activity, url);
        } else {
            WebViewOpener.open(url);
        }
    }

    public static void openMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public static void openFixTool(Activity activity) {
        activity.startActivity(new Intent(activity, FixToolActivity.class));
    }

    // the fix tool's questions and answers
    public static void openFaq(Context context) {
        // Works from any context, since open adds FLAG_ACTIVITY_NEW_TASK.
        open(context, context.getString(R.string.faq_url));
    }

    public static void openFeedback(Activity activity) {
        open(activity, activity.getString(R.string.feedback_url));
    }

    public static void openSetting(Activity activity) {
        // Opens the system app-details screen for this package, where its permissions can be
        // changed.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    public static void jumpToUserProtocol(Context context) {
        open(context, context.getString(R.string.user_protocol_url));
    }

    public static void jumpToPrivacyPolicy(Context context) {
        open(context, context.getString(R.string.privacy_policy_url));
    }

    public static void jumpToWithdrawalRules(Context context) {
        open(context, context.getString(R.string.withdrawal_rules_url));
    }

    /**
     * The coin exchange page, where a reward is picked.
     */
    public static void openExchange(Context context) {
        open(context, context.getString(R.string.exchange_url));
    }

    /**
     * The record of one exchange.
     */
    public static void openRecord(Context context, String recordId) {
        // The id is percent-encoded before it is appended, so characters such as spaces or slashes
        // stay inside the id.
        open(context, context.getString(R.string.exchange_record_url) + Uri.encode(recordId));
    }

    private static void open(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RequestUtil.baseUrl() + path));
        // NEW_TASK is needed because the context may be an application context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * An ad's landing page (its redirect JSON), opened from a list cell or page; the view isn't needed.
     */
    public static void jump(Context context, String advJson, View view) {
        jump(context, advJson);
    }

    public static void jump(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void jumpToMain(Activity activity) {
        openMain(activity);
        // The current activity is finished so that back does not return to it.
        activity.finish();
    }

    /**
     * A redirect as JSON: {"redirectType", "redirectUrl": [urls], "redirectId"}. Its URL opens as a
     * scene protocol or a web page; without one the type names the main-screen tab to open.
     */
    public static void jump(Context context, String json) {
        // Malformed JSON and a URL that no app can open both end in the empty catch, so the user
        // sees nothing happen.
        try {
            JSONObject redirect = new JSONObject(json);
            JSONArray urls = redirect.optJSONArray("redirectUrl");
            // A missing or empty redirectUrl falls back to the tab jump; optInt gives 0 when
            // redirectType is absent.
            if (urls == null || urls.length() == 0) {
                jump(redirect.optInt("redirectType"), context);
                return;
            }
            // Only the first URL is used; any later ones are ignored.
            String url = urls.getString(0);
            if (url.trim().startsWith("{")) {
                SceneAdSdk.launch(context, url);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (JSONException | ActivityNotFoundException ignored) {
        }
    }

    /**
     * Opens the main screen on the tab of this redirect type (MainActivity reads "tab").
     */
    public static void jump(int tab, Context context) {
        // The default extra is "from" with a null value.
        jump(tab, context, "from", null);
    }

    /**
     * The same, with one more extra (such as "from", which MainActivity keeps).
     */
    public static void jump(int tab, Context context, String key, String value) {
        Intent intent = new Intent(context, MainActivity.class).putExtra("tab", tab).putExtra(key, value);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, so the tab
        // opens without piling more screens onto the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
