/*
 * Stand-in for the maker's image helper (a Kotlin object, hence INSTANCE): hands the load on to Glide.
 */
package com.abcde.something.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class XmossGlideUtils {

    public static final XmossGlideUtils INSTANCE = new XmossGlideUtils();

    private XmossGlideUtils() {
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
