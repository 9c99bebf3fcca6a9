/*
 * Shows a feed of themes that snaps one page at a time and plays the theme under the settled page
 * in a single shared video player. A ThemeDataLoader keyed by LOADER_KEY supplies the themes,
 * showThemes copies them into themes, and then play is scheduled for the first visible page. Each
 * time scrolling goes idle, play moves the player into the new page, and setUserVisibleHint pauses
 * or resumes it as the tab is hidden or shown. Bus registration lasts from initView to onDestroy,
 * which also drops the loader callback and releases the player.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.DarkThemeDetailsActivity;
import com.obraren.callshow.adapter.ThemeDetailsAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.callshow.view.VideoPlayerView;
import com.obraren.callshow.view.dialog.ShareThemeDialog;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import unnamed.BusMessage;
import unnamed.EventPoster;
import unnamed.ThemeDataLoader;

/**
 * The full-screen recommend feed (tab type 7 in store-check mode, and the dark home's second page).
 */
public class RecommendShowFragment extends BaseFragment {

    /**
     * The same key names the loader's list here and goes to the details page inside
     * VideoActivityData.
     */
    public static final String LOADER_KEY = "recommend_call_show";

    public RecyclerView mList;
    public LinearLayoutManager layoutManager;
    public ThemeDetailsAdapter adapter;
    public VideoPlayerView playerView;
    public ThemeDataLoader loader;
    public final List<ThemeData> themes = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_show;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventPoster.register(this);
        mList = findViewById(R.id.recommend_list);
        playerView = new VideoPlayerView(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        mList.setLayoutManager(layoutManager);
        // "Set as call show" goes on on the details page, at the same theme of the same list.
        adapter = new ThemeDetailsAdapter(themes, position ->
                DarkThemeDetailsActivity.launch(this, new VideoActivityData(LOADER_KEY, "首页-推荐"), position));
        mList.setAdapter(adapter);
        // Each fling snaps to a single page, so when scrolling goes idle the first visible
        // position is the page left on screen.
        new PagerSnapHelper().attachToRecyclerView(mList);
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    play(layoutManager.findFirstVisibleItemPosition());
                }
            }
        });
        loader = ThemeDataLoader.create(LOADER_KEY);
        loader.load(this, result -> showThemes());
        // When the loader already holds data, it is shown at once without waiting for the load
        // callback.
        if (loader.hasData()) {
            showThemes();
        }
    }

    private void showThemes() {
        themes.clear();
        themes.addAll(loader.getThemeDataList(false));
        adapter.notifyDataSetChanged();
        // Deferred so the list can first lay out the new pages; until then findViewByPosition
        // finds no view.
        mList.post(() -> play(layoutManager.findFirstVisibleItemPosition()));
    }

    /**
     * Moves the one player into the page at position and plays its theme; it only runs while the
     * feed is visible.
     */
    public void play(int position) {
        // For -1, as from an empty list, no view exists, so the check below returns before
        // themes.get is reached.
        View page = layoutManager.findViewByPosition(position);
        // When scrolling settles again on the page already playing, the player keeps running and
        // is not restarted.
        if (!(page instanceof VideoItemView) || playerView.isCurrentData(themes.get(position))) {
            return;
        }
        loader.prefetch(position);
        playerView.stop();
        // A view can have only one parent, so the shared player leaves the previous page first.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        // For a non-video theme the player stays stopped and detached, and nothing plays.
        if (themes.get(position).isVideo()) {
            ((VideoItemView) page).setPlayerView(playerView);
            ((ViewGroup) page.findViewById(R.id.view_video_item_video_parent)).addView(playerView);
            playerView.play(themes.get(position));
            // The theme starts paused while the tab is hidden, and setUserVisibleHint resumes it
            // later.
            playerView.setPlaying(getUserVisibleHint());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before initView has built the player.
        if (playerView != null) {
            playerView.setPlaying(isVisibleToUser);
        }
    }

    @Subscribe
    public void onSubscribe(BusMessage message) {
        if (message.getWhat() == 25) {
            new ShareThemeDialog(getActivity(), (ThemeData) message.getData(), "首页-推荐").show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventPoster.unregister(this);
        // Both loader and playerView are set in initView, so a non-null loader means the player
        // exists as well.
        if (loader != null) {
            loader.unbindCallback(this);
            playerView.release();
        }
    }
}
