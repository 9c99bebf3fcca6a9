/*
 * A reusable title bar that inflates its own layout and keeps handles on the back, title and
 * right-hand views. Callers then set it up through the setters, which simply pass values on to
 * those views.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.callshow.R;

/**
 * Title bar of the inner pages: back button iv_back, a centred title and an optional right
 * button btn_action_right (shown once it gets a background).
 */
public class CommonActionBar extends FrameLayout {

    public ImageView mBackButton;
    public TextView mTitle;
    public ImageView mActionButton;

    public CommonActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the findViewById calls below can only run after it.
        LayoutInflater.from(context).inflate(R.layout.view_common_action_bar, this, true);
        mBackButton = findViewById(R.id.iv_back);
        mTitle = findViewById(R.id.tv_title);
        mActionButton = findViewById(R.id.btn_action_right);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTextColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setBackButtonImg(int resId) {
        mBackButton.setImageResource(resId);
    }

    public void setBackButtonOnClickListener(View.OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }

    /**
     * Visibility is only ever switched on here; nothing in this class hides the button again.
     */
    public void setActionBg(int resId) {
        mActionButton.setBackgroundResource(resId);
        mActionButton.setVisibility(VISIBLE);
    }

    public void setActionButtonOnClickListener(View.OnClickListener listener) {
        mActionButton.setOnClickListener(listener);
    }
}
