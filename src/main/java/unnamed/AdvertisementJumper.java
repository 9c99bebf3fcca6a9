package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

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

    /**
     * An ad's landing page: the first of the redirect URLs in the ad's JSON.
     */
    public static void jump(Context context, String advJson, View view) {
        try {
            JSONArray urls = new JSONObject(advJson).optJSONArray("redirectUrl");
            if (urls != null && urls.length() > 0) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls.getString(0)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (JSONException | ActivityNotFoundException e) {
            Log.w("AdvertisementJumper", "cannot open " + advJson, e);
        }
    }
}
