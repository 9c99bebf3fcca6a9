/*
 * Thin Glide calls; each request is tied to the given context's lifecycle, and the GIF variants
 * decode the source only as an animated GIF.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads tab icons, still or animated, with Glide.
 */
public class GifImageLoader {

    public static void loadGif(ImageView imageView, String url, Context context) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /**
     * Same as loadGif, but the GIF comes from a resource id rather than a URL.
     */
    public static void loadGifRes(ImageView imageView, int resId, Context context) {
        Glide.with(context).asGif().load(resId).into(imageView);
    }
}
