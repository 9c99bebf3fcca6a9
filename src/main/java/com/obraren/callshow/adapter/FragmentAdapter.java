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
 * Pages of fixed fragments. The one-argument constructor keeps the legacy user-visible-hint calls,
 * which the pages rely on.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private Fragment currentFragment;
    // The page in front, when it is a BaseFragment
    public BaseFragment primaryFragment;

    @SuppressWarnings("deprecation")
    public FragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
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
        currentFragment = (Fragment) object;
        primaryFragment = object instanceof BaseFragment ? (BaseFragment) object : null;
    }
}
