package com.obraren.callshow.fragment;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

/**
 * The web page tab (type 1); its argument redirectDto names the page.
 */
public class TabWebFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_page;
    }
}
