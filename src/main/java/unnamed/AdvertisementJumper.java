package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obraren.callshow.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the app's pages; their paths are on the backend.
 */
public class AdvertisementJumper {

    public static void jumpToUserProtocol(Context context) {
        open(context, context.getString(R.string.user_protocol_url));
    }

    public static void jumpToPrivacyPolicy(Context context) {
        open(context, context.getString(R.string.privacy_policy_url));
    }

    private static void open(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.api_base_url) + path));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // The details page's jumps.

    public static void jump(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void jumpToMain(Activity activity) {
        activity.startActivity(new Intent().setClassName(activity, "com.obraren.callshow.activity.MainActivity"));
        activity.finish();
    }

    /**
     * A redirect as JSON: {"redirectType", "redirectUrl": [urls], "redirectId"}. A URL opens as a
     * web page; otherwise the type names the main-screen tab to open.
     */
    public static void jump(Context context, String json) {
        try {
            JSONObject redirect = new JSONObject(json);
            JSONArray urls = redirect.optJSONArray("redirectUrl");
            Intent intent;
            if (urls != null && urls.length() > 0) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls.getString(0)));
            } else {
                intent = new Intent().setClassName(context, "com.obraren.callshow.activity.MainActivity");
                intent.putExtra("tab", redirect.optInt("redirectType"));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (JSONException | ActivityNotFoundException ignored) {
        }
    }
}
