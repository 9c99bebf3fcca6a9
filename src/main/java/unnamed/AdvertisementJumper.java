package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obraren.callshow.R;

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
     * Opens the main screen on the tab of this redirect type (MainActivity reads "tab").
     */
    public static void jump(int tab, Context context) {
        Intent intent = new Intent().setClassName(context, "com.obraren.callshow.activity.MainActivity");
        intent.putExtra("tab", tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
