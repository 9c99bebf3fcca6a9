/*
 * Blocks drags by refusing both touch hooks while swiping is off; setCurrentItem still changes
 * pages.
 */
package com.obraren.callshow.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * true by default, so the pager acts as a plain ViewPager until setSwipeable(false) is called.
     */
    private boolean swipeable = true;

    public NonSwipeableViewPager(@NonNull Context context) {
        super(context);
    }

    public NonSwipeableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while swiping is off means the pager never takes touches away from its
        // children, so views on the page still get taps.
        return swipeable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While swiping is off, the pager handles none of the touches that reach it.
        return swipeable && super.onTouchEvent(ev);
    }
}
