package com.obraren.callshow.ring.fragment;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

/**
 * The ring list tab (type 105).
 */
public class RingListFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_page;
    }
}
