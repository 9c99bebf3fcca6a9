/*
 * Pages through the ring list endpoint into a DiyMusicListAdapter and asks for the next page each
 * time the SmartRefreshLayout footer triggers load-more. Child taps on a row go through
 * onItemChildClick. The choose button downloads the ring and makes it the ringtone. Any other
 * child previews the ring in a single MediaPlayer, which is always released before another starts.
 * onDestroy releases the player and the adapter's ad workers.
 */
package com.obraren.callshow.ring.fragment;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.DiyMusicListAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.bean.DiyMusicList;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.callshow.view.dialog.SetRingDialog;
import com.obraren.callshow.view.dialog.SetSuccessDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;

import unnamed.CallShowThemeManager;
import unnamed.RingtoneSetter;
import unnamed.ThreadUtils;
import unnamed.ToastUtil;

/**
 * The ring list tab (type 105): the server's rings, page by page. Selecting a ring plays it (again:
 * stops it); its "choose" button makes it the phone's ringtone.
 */
public class RingListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    public DiyMusicListAdapter adapter;
    public SmartRefreshLayout refreshLayout;
    public MediaPlayer player;
    /**
     * The next page to request; it advances only after a page arrives, so a failed load asks for
     * the same page again.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dark_theme_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView list = findViewById(R.id.theme_list);
        refreshLayout = findViewById(R.id.theme_list_smartrefreshlayout);
        adapter = new DiyMusicListAdapter("铃声", null);
        adapter.setOnItemChildClickListener(this);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        refreshLayout.setRefreshFooter(new CallShowRefreshFooter(getActivity()));
        refreshLayout.setOnLoadMoreListener(layout -> loadPage());
        loadPage();
    }

    private void loadPage() {
        RequestUtil.request("/callshow-account/api/ring/list", DiyMusicList.class, params -> params.put("page", page), result -> {
            // This runs before any other check, so the footer's loading state ends even when the
            // request failed or the screen is gone.
            refreshLayout.finishLoadMore();
            DiyMusicList.DataBean data = result.map(DiyMusicList::getData).orElse(null);
            if (isDestroy() || data == null || data.getList() == null) {
                return;
            }
            page++;
            adapter.getData().addAll(data.getList());
            adapter.notifyDataSetChanged();
            // When hasNext is false, load-more is switched off, so no request goes past the last
            // page.
            refreshLayout.setEnableLoadMore(data.isHasNext());
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        DiyMusicList.DataBean.ListBean ring = adapter.getItem(position);
        if (view.getId() == R.id.tv_choose) {
            setRing(ring);
            return;
        }
        // The earlier preview is released first, so at most one MediaPlayer exists.
        stopPlaying();
        adapter.setSelectedPosition(position);
        // A new preview starts only when the adapter kept position selected; otherwise the
        // stopPlaying above leaves it silent.
        if (adapter.getSelectedPosition() == position) {
            player = new MediaPlayer();
            try {
                player.setDataSource(ring.getAudiourl());
                // prepareAsync does not block the tap, and start runs from the prepared callback.
                player.setOnPreparedListener(MediaPlayer::start);
                player.prepareAsync();
            } catch (IOException e) {
                // If the data source cannot be set, the new player is released at once.
                stopPlaying();
            }
        }
    }

    private void stopPlaying() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    // Downloads the ring and makes it the default ringtone, with SetRingDialog shown meanwhile.
    private void setRing(DiyMusicList.DataBean.ListBean ring) {
        Activity activity = getActivity();
        // The application context is taken here for the download callback, which runs on a worker
        // thread.
        Context context = activity.getApplicationContext();
        SetRingDialog setRingDialog = new SetRingDialog(activity);
        setRingDialog.show();
        RequestUtil.downloadFile(ring.getAudiourl(), CallShowThemeManager.getRingPath(ring.getTitle()), file -> {
            // This runs on the download worker; a null file means the download failed, and the
            // ringtone is set only for a file that arrived.
            boolean set = file != null && RingtoneSetter.setDefaultRingtone(context, file.getPath());
            ThreadUtils.runOnUiThread(() -> {
                // The progress dialog is dismissed before the destroy check, so it closes even
                // when the screen is gone.
                setRingDialog.dismiss();
                if (isDestroy()) {
                    return;
                }
                if (set) {
                    SetSuccessDialog successDialog = new SetSuccessDialog(activity);
                    successDialog.setTitleText("铃声设置成功");
                    successDialog.show();
                } else {
                    ToastUtil.show("铃声设置失败");
                }
            });
        });
    }

    @Override
    public void onDestroy() {
        stopPlaying();
        // The adapter is still null if initView never ran.
        if (adapter != null) {
            adapter.releaseAdWorkers();
        }
        super.onDestroy();
    }
}
