/*
 * Feeds a ViewPager from a replaceable list of fragments and records which page the pager last
 * made primary. getItem and getCount read the list directly. The pager calls setPrimaryItem as
 * pages settle, which updates primaryFragment, and getCurrentFragment returns that value.
 */
package com.obraren.callshow.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obraren.callshow.base.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments in the legacy user-visible-hint mode; primaryFragment is the page shown.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    public BaseFragment primaryFragment;
    private List<Fragment> fragments = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        // In this mode the pager reports page visibility through setUserVisibleHint rather than by
        // limiting lifecycle states.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }

    public void setFragments(List<Fragment> fragments) {
        // Keeps the caller's list itself rather than a copy; a null list makes getCount throw.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public Fragment getCurrentFragment() {
        return primaryFragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primaryFragment = object instanceof BaseFragment ? (BaseFragment) object : null;
    }
}
