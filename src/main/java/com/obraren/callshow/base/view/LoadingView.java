/*
 * A text view that show makes visible with the given text and hide removes from the layout.
 */
package com.obraren.callshow.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A loading hint over a video: shown with its text, hidden when done.
 */
public class LoadingView extends AppCompatTextView {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(String text) {
        setText(text);
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the hidden view takes no space.
        setVisibility(GONE);
    }
}
