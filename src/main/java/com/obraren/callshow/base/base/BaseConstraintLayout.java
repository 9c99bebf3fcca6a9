/*
 * Base for views that inflate their own layout and send clicks on chosen child ids to a single
 * onClick method. Every constructor ends in the three-argument one, which inflates getLayoutId()
 * into this view and then calls init.
 */
package com.obraren.callshow.base.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A ConstraintLayout that inflates its own layout (a merge root) and routes child clicks to
 * onClick(id).
 */
public abstract class BaseConstraintLayout extends ConstraintLayout {

    public BaseConstraintLayout(Context context) {
        this(context, null);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the superclass constructor, so a subclass's field initialisers have not
        // yet run when getLayoutId and init are called.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        init(context, attrs);
    }

    public abstract int getLayoutId();

    public abstract void init(Context context, AttributeSet attrs);

    public abstract void onClick(@IdRes int id);

    public void setOnClickListener(@IdRes int id) {
        View view = findViewById(id);
        // An id that is not in the layout is ignored.
        if (view != null) {
            view.setOnClickListener(v -> onClick(v.getId()));
        }
    }
}
