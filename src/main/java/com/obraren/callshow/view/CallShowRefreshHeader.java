package com.obraren.callshow.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obraren.callshow.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The theme list's pull-to-refresh header: one line of text.
 */
public class CallShowRefreshHeader extends TextView implements RefreshHeader {

    public CallShowRefreshHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.home_refresh_padding);
        setPadding(0, padding, 0, padding);
        setTextColor(0xffffffff);
        setText(R.string.home_refreshing);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
