/*
 * Base fragment that inflates getLayoutId into rootView without attaching it, and binds
 * ButterKnife to that root. onViewCreated calls initData with the arguments bundle, not the saved
 * state, and initData forwards to initView. Loading dialogs are shown through the host
 * BaseActivity on the UI thread. baseActivity is cached only when a show call runs, so
 * dismissLoadingDialog has no effect before the first show. onVisible fires when the user-visible
 * hint turns true while the fragment is added.
 */
package com.obraren.callshow.base.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.ThreadUtils;

public abstract class BaseFragment extends Fragment {
    public Unbinder unbinder;
    public abstract int getLayoutId();
    /**
     * The Bundle here comes from getArguments, not from saved state, and it may be null.
     */
    public void initData(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void scrollToTop() {
    }

    public void onRefresh() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }
    /**
     * Set in onCreateView. findViewById fails before that point.
     */
    public View rootView;
    public String getTagName() {
        return getClass().getSimpleName();
    }

    public void showLoadingDialog(String msg) {
        showLoadingDialog(msg, false);
    }

    public void showLoadingDialog(String msg, boolean touchBack) {
        // If the host is not a BaseActivity, nothing is shown and baseActivity keeps its earlier
        // value.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            this.baseActivity = (BaseActivity) activity;
            ThreadUtils.runOnUiThread(() -> {
                baseActivity.showLoadingDialog(msg, touchBack);
            });
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(null, false);
    }

    public void dismissLoadingDialog() {
        // Nothing happens unless a show call has stored the host activity.
        if (baseActivity != null) {
            ThreadUtils.runOnUiThread(() -> {
                baseActivity.dismissLoadingDialog();
            });
        }
    }

    public BaseActivity baseActivity;

    public <T extends View> T findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Views are unbound in onDestroy, after the super call, not in onDestroyView.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData(getArguments());

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public boolean isDestroy() {
        // True when the fragment is detached or its activity is finishing or destroyed. Late
        // callbacks check this before touching the UI.
        return getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }


    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before the fragment is attached. isAdded keeps onVisible from
        // running then.
        if (isVisibleToUser && isAdded()) {
            onVisible();
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Returns false, so the key event is reported as not handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    /**
     * Fragment被SensorsData调用，以注入埋点代码
     *
     * @param hidden whether this Fragment is hidden
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
}
