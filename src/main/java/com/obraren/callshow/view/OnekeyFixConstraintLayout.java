/*
 * A constraint layout that can slide itself up out of sight and report that to one registered
 * listener.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The fix tool's one-key panel over the permission list; flinging it up slides it out of view and
 * tells the listener the one-key display has ended.
 */
public class OnekeyFixConstraintLayout extends ConstraintLayout {

    private OnDisplayListener onDisplayListener;

    public OnekeyFixConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDisplayListener(OnDisplayListener listener) {
        this.onDisplayListener = listener;
    }

    public void flingUp() {
        // Moves up by its full height in 300 ms. The end action hides it and resets the offset, so
        // a later show starts in place.
        animate().translationY(-getHeight()).setDuration(300).withEndAction(() -> {
            setVisibility(GONE);
            setTranslationY(0);
        }).start();
        // The listener hears false at once, when the slide starts, not when it ends.
        if (onDisplayListener != null) {
            onDisplayListener.onDisplayChanged(false);
        }
    }

    public interface OnDisplayListener {
        void onDisplayChanged(boolean isOneKey);
    }
}
