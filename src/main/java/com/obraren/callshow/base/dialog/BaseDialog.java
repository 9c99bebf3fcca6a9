/*
 * Base dialog whose content comes from subclass hooks. onCreate applies getThemeRes, inflates
 * getLayoutId, sizes and places the window from getWidth, getHeight and getGravity, then calls
 * initView. show() runs create() itself and then checks the dismissed flag that dismiss() sets, so
 * a dismiss inside initView stops the show.
 */
package com.obraren.callshow.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obraren.callshow.R;

/**
 * Base of the Kotlin dialogs: inflates getLayoutId() and hands the view to initView. Every hook has a
 * default.
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Cleared at the start of show and set by dismiss; show reads it right after create.
     */
    private boolean dismissed;

    public BaseDialog(Activity activity) {
        super(activity, R.style.BaseDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before inflation, so the layout resolves its attributes with this style.
        getContext().getTheme().applyStyle(getThemeRes(), true);
        // Inflated without a parent, so the window size comes from getWidth and getHeight rather
        // than from the root's layout params.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(getWidth(), getHeight());
            window.setGravity(getGravity());
        }
        initView(view);
    }

    /**
     * initView runs in create(), before the dialog counts as showing; a dismiss from it keeps the
     * dialog from showing.
     */
    @Override
    public void show() {
        dismissed = false;
        // Dialog.create runs onCreate only the first time, so initView runs once and later shows
        // reuse the same view.
        create();
        if (!dismissed) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismiss();
    }

    public int getThemeRes() {
        return R.style.BaseDialogStyle;
    }

    /**
     * Subclasses must override this with a real layout, because 0 names no resource.
     */
    public int getLayoutId() {
        return 0;
    }

    public void initView(View view) {
    }

    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getGravity() {
        return Gravity.CENTER;
    }

    public void dismissDialog() {
        dismiss();
    }

    /**
     * The layout's close view (iv_close) runs the listener, then dismisses the dialog.
     */
    public void setCloseListener(View.OnClickListener listener) {
        // Call only after the dialog is created, since iv_close exists only once the layout is
        // set.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
    }
}
