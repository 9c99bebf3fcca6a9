package com.obraren.callshow.fragment;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

/**
 * The welfare tab (type 4).
 */
public class FuLiFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_page;
    }
}
