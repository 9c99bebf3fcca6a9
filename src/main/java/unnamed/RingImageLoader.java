/*
 * Forwards to the shared image helper, with placeholder and error moved before radius and margin,
 * and with all four corners rounded through RoundedCornersTransformation.CornerType.ALL.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.abcde.something.utils.XmossGlideUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Loads a ring's cover with rounded corners, with a picture shown until then and one on failure.
 */
public class RingImageLoader {

    public static void loadRoundImage(Context context, String url, ImageView imageView, int radiusPx, int margin,
                                      int placeholder, int error) {
        XmossGlideUtils.INSTANCE.loadCustRoundCircleImage(context, url, imageView, placeholder, error, radiusPx, margin,
                RoundedCornersTransformation.CornerType.ALL);
    }
}
