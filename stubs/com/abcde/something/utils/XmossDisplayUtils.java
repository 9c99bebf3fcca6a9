/*
 * Stand-in for the maker's display helper: dp to pixels at the screen's density.
 */
package com.abcde.something.utils;

import android.content.res.Resources;

public final class XmossDisplayUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
