/*
 * Image loading through static Glide helpers and one shared instance; the instance methods make
 * the same Glide calls, and getLoader returns that instance itself.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads a picture from a URL into an ImageView, with a resource shown until then and on failure.
 */
public class ImageLoader {

    public static void loadImage(Context context, ImageView imageView, String url, int placeholder) {
        // A null or empty URL never reaches Glide; the placeholder is set at once.
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(placeholder);
            return;
        }
        // The placeholder also serves as the error image, so a failed load leaves it showing.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Loads an animated GIF; the listener hears when it is ready or failed.
     */
    public static void loadGif(ImageView imageView, String url, Context context, RequestListener<GifDrawable> listener) {
        Glide.with(context).asGif().load(url).listener(listener).into(imageView);
    }

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public ImageLoader getLoader() {
        return this;
    }

    public void load(ImageView imageView, String url, Context context) {
        loadImage(context, imageView, url, 0);
    }

    public void load(ImageView imageView, ImageOptions options, Context context) {
        // Uses only the resource id from the options.
        Glide.with(context).load(options.resource).into(imageView);
    }
}
