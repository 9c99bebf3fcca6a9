/*
 * Embeds an IdiomAnswerFragment child, adding it lazily on the first visible hint while attached
 * and then keeping it informed of visibility. initView extends the container behind the status
 * bar, and hide/show changes are mirrored to the child. A BusMessage with what 12 calls the
 * child's onResume. Bus registration spans onCreateView to onDestroyView, so messages arrive only
 * while the view exists.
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
import com.obraren.sceneadsdk.support.functions.idiom_answer.IdiomAnswerFragment;

import org.greenrobot.eventbus.Subscribe;

import unnamed.BusMessage;
import unnamed.ClickTracker;
import unnamed.EventPoster;
import unnamed.StatusBarUtils;

public class ChengYuFragment extends BaseFragment {

    /**
     * Guards against adding a second child: it turns true right after the first add and is never
     * reset.
     */
    public boolean hasLoaded = false;
    public IdiomAnswerFragment idiomFragment;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cheng_yu;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        final View container = findViewById(R.id.fragment_chengyu_container);
        container.post(() -> {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // The negative top margin and the equal top padding cancel out for the content. A 60
            // px bar gives margin -60 and padding 60, so only the background sits under the bar.
            // The null check covers a fragment that is detached by the time the post runs.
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
        if (idiomFragment != null) {
            idiomFragment.setUserVisibleHint(!hidden);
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
        if (idiomFragment != null) {
            idiomFragment.onResume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without isAdded the child manager is unavailable; the load is then put off rather than
        // dropped, since hasLoaded stays false.
        if (isVisibleToUser && !hasLoaded && isAdded()) {
            idiomFragment = IdiomAnswerFragment.newInstance();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_chengyu_container, idiomFragment, "chengyu")
                    .commitAllowingStateLoss();
            hasLoaded = true;

        }
        // The view is tracked on every visible hint once the child exists, including the first
        // hint, which created it.
        if (idiomFragment != null && isVisibleToUser) {
            idiomFragment.setUserVisibleHint(isVisibleToUser);
            ClickTracker.trackView("成语答题", "");
        }
    }
}
