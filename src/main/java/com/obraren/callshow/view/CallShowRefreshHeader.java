/*
 * Hands the refreshing text to CallShowRefreshText, whose getView lets SmartRefreshLayout place it
 * as a pull-to-refresh header.
 */
package com.obraren.callshow.view;

import android.content.Context;

import com.obraren.callshow.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The theme list's pull-to-refresh header.
 */
public class CallShowRefreshHeader extends CallShowRefreshText implements RefreshHeader {

    public CallShowRefreshHeader(Context context) {
        super(context, R.string.home_refreshing);
    }
}
