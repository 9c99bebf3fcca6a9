/*
 * Builds a centred, white, one-line TextView with equal top and bottom padding from
 * home_refresh_padding; the header and footer subclasses only choose the text.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obraren.callshow.R;

/**
 * The theme list's refresh header and load-more footer: one line of text.
 */
class CallShowRefreshText extends TextView {

    CallShowRefreshText(Context context, int textRes) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.home_refresh_padding);
        setPadding(0, padding, 0, padding);
        setTextColor(Color.WHITE);
        setText(textRes);
    }

    /**
     * Returning itself gives SmartRefreshLayout this text view to lay out as the header or footer.
     */
    @NonNull
    public View getView() {
        return this;
    }
}
