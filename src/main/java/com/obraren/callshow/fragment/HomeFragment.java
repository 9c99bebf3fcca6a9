/*
 * newInstance stores the tabs in the arguments as a Serializable list. initView reads them back,
 * marks the first tab as the first page, and builds one DarkThemeListFragment per tab, with the
 * tab as the Parcelable "data1". It hands these pages to FragmentAdapter and binds the tab strip
 * with the tab names. scrollToTop forwards to the page the adapter reports as primary.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.FragmentAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.bean.MainTab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The normal-mode home tab (type 7): category tabs with theme lists.
 */
public class HomeFragment extends BaseFragment {

    public SlidingTabLayout mTabLayout;
    public ViewPager mViewPager;
    public FragmentAdapter pagerAdapter;

    public static HomeFragment newInstance(List<MainTab> mainTabs) {
        HomeFragment fragment = new HomeFragment();
        Bundle arguments = new Bundle();
        // The cast needs a Serializable list implementation, such as ArrayList; another kind
        // throws ClassCastException here.
        arguments.putSerializable("mainTabs", (Serializable) mainTabs);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(Bundle arguments) {
        mTabLayout = findViewById(R.id.theme_list_tablayout);
        mViewPager = findViewById(R.id.theme_list_viewpager);
        List<MainTab> mainTabs = (List<MainTab>) arguments.getSerializable("mainTabs");
        // Returning here leaves pagerAdapter null, so scrollToTop becomes a no-op.
        if (mainTabs == null || mainTabs.isEmpty()) {
            return;
        }
        // Set before the loop parcels the tabs, so page 0 receives firstPage true.
        mainTabs.get(0).setFirstPage(true);
        List<Fragment> fragments = new ArrayList<>();
        // Titles and fragments share indexes: 3 tabs give titles[0..2] and pages 0 to 2, and
        // setViewPager expects one title per page.
        String[] titles = new String[mainTabs.size()];
        for (int i = 0; i < titles.length; i++) {
            Bundle page = new Bundle();
            page.putParcelable("data1", mainTabs.get(i));
            Fragment list = new DarkThemeListFragment();
            list.setArguments(page);
            fragments.add(list);
            titles[i] = mainTabs.get(i).getTabName();
        }
        pagerAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
        mTabLayout.setViewPager(mViewPager, titles);
    }

    @Override
    public void scrollToTop() {
        // primaryFragment can still be null before any page has been shown.
        if (pagerAdapter != null && pagerAdapter.primaryFragment != null) {
            pagerAdapter.primaryFragment.scrollToTop();
        }
    }
}
