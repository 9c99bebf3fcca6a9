package com.obraren.callshow.fragment;

import android.os.Bundle;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.bean.MainTab;

import java.io.Serializable;
import java.util.List;

/**
 * The normal-mode home tab (type 7): category tabs with theme lists.
 */
public class HomeFragment extends BaseFragment {

    public static HomeFragment newInstance(List<MainTab> mainTabs) {
        HomeFragment fragment = new HomeFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("mainTabs", (Serializable) mainTabs);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_page;
    }
}
