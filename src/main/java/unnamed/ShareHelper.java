/*
 * Checks that the target app is installed, then builds a Umeng web card from the link, title,
 * thumbnail URL and description and hands it to ShareAction with the caller's listener.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web link to WeChat or QQ through Umeng share.
 */
public class ShareHelper {

    public static void share(Activity activity, UMShareAPI api, SHARE_MEDIA platform, String url, String title,
                             String imageUrl, String description, UMShareListener listener) {
        if (!api.isInstall(activity, platform)) {
            // Only QQ gets its own prompt; every other platform shows the WeChat message.
            Toast.makeText(activity, platform == SHARE_MEDIA.QQ ? "请先安装QQ" : "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, imageUrl));
        web.setDescription(description);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(listener).share();
    }
}
