/*
 * Hosts the SDK's sign fragment inside fl_fragment through the child fragment manager.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.sceneadsdk.support.functions.sign_fuli.fragment.SceneSdkSignFragment;

/**
 * The welfare tab (type 4): the sign-in page FuLiActivity shows, as a tab.
 */
public class FuLiFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fu_li;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Unlike commit, this does not throw when the state is already saved, but the transaction
        // may then be lost on restore.
        getChildFragmentManager().beginTransaction().add(R.id.fl_fragment, SceneSdkSignFragment.newInstance()).commitAllowingStateLoss();
    }
}
