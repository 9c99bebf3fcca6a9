/*
 * A floating in-call view that inflates its layout into itself and shows a time string passed in
 * from outside.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.callshow.R;

public class InCallFloatView extends FrameLayout {

    public TextView timeView;

    public InCallFloatView(Context context) {
        this(context, null);
    }

    public InCallFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InCallFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.incall_float_view, this, true);
        timeView = findViewById(R.id.incall_time_tv);
    }

    public void setTime(String time) {
        // setTime does nothing if the time view is missing from the inflated layout.
        if(timeView != null) {
            timeView.setText(time);
        }
    }

}
