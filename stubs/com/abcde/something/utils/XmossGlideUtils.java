/*
 * Stand-in for the maker's image helper (a Kotlin object, hence INSTANCE): hands the load on to Glide.
 */
package com.abcde.something.utils;

import android.content.Context;
import android.widget.ImageView;

import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public final class XmossGlideUtils {

    public static final XmossGlideUtils INSTANCE = new XmossGlideUtils();

    private XmossGlideUtils() {
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    // The corners round by radius px; placeholder and error are colour resources.
    public void loadCustRoundCircleImage(Context context, String url, ImageView imageView, int placeholderColor,
                                         int errorColor, int radius, int margin,
                                         RoundedCornersTransformation.CornerType cornerType) {
        Glide.with(context).load(url).transform(new RoundedCornersTransformation(radius, margin, cornerType))
                .placeholder(new ColorDrawable(context.getColor(placeholderColor)))
                .error(new ColorDrawable(context.getColor(errorColor))).into(imageView);
    }
}
