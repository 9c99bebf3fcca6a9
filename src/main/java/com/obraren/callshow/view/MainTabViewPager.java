/*
 * A ViewPager with only the two standard constructors and no behaviour of its own, so it pages and
 * swipes just as ViewPager does.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's page pager, switched by the tab bar.
 */
public class MainTabViewPager extends ViewPager {

    public MainTabViewPager(Context context) {
        super(context);
    }

    public MainTabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
