package com.obraren.callshow.fragment;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

/**
 * The full-screen recommend feed (tab type 7 in store-check mode, and the dark home's second page).
 */
public class RecommendShowFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_page;
    }
}
