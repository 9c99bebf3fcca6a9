/*
 * Stand-in for the maker's image helper (a Kotlin object, hence INSTANCE): hands the load on to Glide.
 */
package com.abcde.something.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public final class XmossGlideUtils {

    public static final XmossGlideUtils INSTANCE = new XmossGlideUtils();

    private XmossGlideUtils() {
    }

    /**
     * Rounds the given corners by radius px, with a margin, over a placeholder colour.
     */
    public static void loadCustRoundCircleImage(Context context, String url, ImageView imageView, int placeholderColor,
                                                int radius, int margin, RoundedCornersTransformation.CornerType cornerType) {
        Glide.with(context).load(url).placeholder(placeholderColor)
                .transform(new RoundedCornersTransformation(radius, margin, cornerType)).into(imageView);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    // The same with an error colour.
    public void loadCustRoundCircleImage(Context context, String url, ImageView imageView, int placeholderColor,
                                         int errorColor, int radius, int margin,
                                         RoundedCornersTransformation.CornerType cornerType) {
        Glide.with(context).load(url).placeholder(placeholderColor).error(errorColor)
                .transform(new RoundedCornersTransformation(radius, margin, cornerType)).into(imageView);
    }
}
