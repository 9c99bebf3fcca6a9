/*
 * Hosts a BqGameFragment as a child that is created only the first time this page becomes visible
 * to the user. initView stretches the container under the status bar. Visibility changes from the
 * pager and from hide/show are passed on to the child, and a bus message with what 12 resumes it.
 * The fragment is registered on the event bus from onCreateView to onDestroyView.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.sceneadsdk.adcore.ad.loader.bqgame.BqGameFragment;

import org.greenrobot.eventbus.Subscribe;

import unnamed.BusMessage;
import unnamed.ClickTracker;
import unnamed.EventPoster;
import unnamed.StatusBarUtils;

public class BaoQuGameFragment extends BaseFragment {

    public BqGameFragment gameFragment;
    /**
     * Set once the child has been added, so later visible hints never add a second child.
     */
    public boolean hasLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bao_qu;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        final View container = findViewById(R.id.fragment_baoqu_container);
        // Posted so it runs after the view is attached, and the activity may be gone by then.
        // Example: with a 72 px status bar the top margin becomes -72 and the top padding 72, so
        // the background reaches the screen top while content starts below the bar.
        container.post(() -> {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            final int statusBarHeight = StatusBarUtils.getStatusBarHeight(activity.getResources());
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            containerParams.topMargin = -statusBarHeight;
            container.setLayoutParams(containerParams);
            container.setPadding(0, statusBarHeight, 0, 0);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventPoster.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventPoster.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (gameFragment != null) {
            gameFragment.setUserVisibleHint(!hidden);
        }
    }

    @Subscribe
    public void onSubscribe(BusMessage message) {
        switch (message.getWhat()) {
            case 12: {
                // The child exists only once the page has been shown.
                resumeChild();
                break;
            }
        }
    }

    private void resumeChild() {
        if (gameFragment != null) {
            gameFragment.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded is required because getChildFragmentManager needs an attached fragment; a hint
        // that arrives earlier leaves hasLoaded false, so a later one retries.
        // commitAllowingStateLoss keeps the add from throwing once state has been saved.
        if (isVisibleToUser && !hasLoaded && isAdded()) {
            gameFragment = new BqGameFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_baoqu_container, gameFragment, "baoqu")
                    .commitAllowingStateLoss();
            hasLoaded = true;
        }
        // Only a visible hint is forwarded and tracked; a hint of false never reaches the child
        // here.
        if (gameFragment != null && isVisibleToUser) {
            gameFragment.setUserVisibleHint(isVisibleToUser);
            ClickTracker.trackView("豹趣小游戏", "");
        }
    }
}
