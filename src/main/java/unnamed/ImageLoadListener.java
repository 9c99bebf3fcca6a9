package unnamed;

import com.bumptech.glide.request.RequestListener;

/**
 * Told when an image load ends, as Glide's RequestListener.
 */
public interface ImageLoadListener<R> extends RequestListener<R> {
}
