/*
 * Hands the load-more text to CallShowRefreshText, whose getView lets SmartRefreshLayout place it
 * as a footer.
 */
package com.obraren.callshow.view;

import android.content.Context;

import com.obraren.callshow.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The theme list's load-more footer.
 */
public class CallShowRefreshFooter extends CallShowRefreshText implements RefreshFooter {

    public CallShowRefreshFooter(Context context) {
        super(context, R.string.home_loading_more);
    }
}
