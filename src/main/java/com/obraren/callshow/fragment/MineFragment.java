/*
 * The static counters live for the whole process and are shared by every instance. Nothing shown
 * here changes them, so other code must update them, and they return to 0 when the process
 * restarts.
 */
package com.obraren.callshow.fragment;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

/**
 * The mine page; its counters decide whether the permission guide follows a reward or a set theme.
 */
public class MineFragment extends BaseFragment {

    // themes unlocked by watching an ad, and returns rewarded, in this run
    public static int unlockCount;
    public static int returnCount;

    public static int getUnlockCount() {
        return unlockCount;
    }

    public static int getReturnCount() {
        return returnCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_page;
    }
}
