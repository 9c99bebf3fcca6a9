package com.obraren.callshow.fragment;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

/**
 * The mine tab (type 9).
 */
public class MineFragmentNew extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_page;
    }
}
