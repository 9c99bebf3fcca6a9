/*
 * A placeholder for empty screens: it wraps an inflated layout holding a logo image and a tip
 * text, and lets callers set the logo from a resource id or a Drawable and change the tip.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.callshow.R;

/**
 * @desc 默认空布局
 */
public class EmptyView extends FrameLayout {

    public ImageView logoView;

    public TextView tipsView;

    /**
     * Every constructor ends in initView, so the logo and tip views exist whichever way the view
     * is created.
     */
    public EmptyView(@NonNull Context context) {
        super(context);
        initView();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with a null root drops the layout_ attributes on the XML root, so the child
        // takes FrameLayout's default params when it is added.
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        addView(parentView);
        logoView = parentView.findViewById(R.id.iv_empty_logo);
        tipsView = parentView.findViewById(R.id.tv_empty_tips);
    }

    public void setEmptyLogo(int resourceId) {
        logoView.setImageResource(resourceId);
    }

    public void setEmptyTips(CharSequence text) {
        tipsView.setText(text);
    }

    public void setEmptyLogo(Drawable drawable) {
        logoView.setImageDrawable(drawable);
    }
}
