package com.obraren.callshow.fragment;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

/**
 * The custom setting tab (type 104): answer/hang-up style and audio.
 */
public class CustomSettingFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_page;
    }
}
