/*
 * Shows one MainTab's themes as a two-column grid and pages them through a ThemeDataLoader keyed
 * by the tab id. initView reads the tab from the bundle, builds the list and adapter, connects
 * pull-to-refresh and load-more to the loader and then starts it; every loader answer comes back
 * through onLoadResult, which ends the refresh or load-more and refills themeDataList, the list
 * the adapter draws from. Clicks open the add-contact screen, an ad target or the detail screen,
 * and detail results are passed to ThemeResultHandler. EventBus messages trigger the first-item
 * guide, a first-page reset or the guide/dialog check. When scrolling settles, the fully visible
 * items are reported on a background HandlerThread.
 */
package com.obraren.callshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactModifyActivity;
import com.obraren.callshow.activity.DarkThemeDetailsActivity;
import com.obraren.callshow.adapter.DarkThemeListAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ShowItem;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.dialog.SetDefaultDialerDialog;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.ThemeListItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ClickTracker;
import unnamed.LocalPrefs;
import unnamed.ThemeDataLoader;
import unnamed.CallShowThemeManager;
import unnamed.ThemeResultHandler;
import unnamed.EventPoster;
import unnamed.MessageEvent;
import unnamed.EmptyLoadMoreView;
import unnamed.GuideHelper;
import unnamed.OptionalValue;
import org.greenrobot.eventbus.EventBus;
import unnamed.AdvertisementJumper;
import unnamed.ThreadUtils;

public class DarkThemeListFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.theme_list)
    public RecyclerView mList;
    @BindView(R.id.theme_list_smartrefreshlayout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.theme_list_scroll_top)
    public ImageView mScrollTopIcon;

    public DarkThemeListAdapter adapter;
    public ThemeDataLoader themeLoader;
    public GridLayoutManager layoutManager;

    public MainTab mainTab;
    public View.OnClickListener retryListener;
    /**
     * Read once when the fragment is built and cleared after the guide is shown, so the guide
     * appears at most once per fragment instance.
     */
    public boolean needGuide = GuideHelper.needFirstGuide();

    /**
     * This same list object is handed to the adapter in initList, so it is always changed in place
     * (clear, then addAll) before notifying; assigning a new list would leave the adapter drawing
     * the old one.
     */
    public List<ThemeData> themeDataList = new LinkedList<>();
    /**
     * Filled on the main thread by the scroll listener and read only through a copy on the scroll
     * thread.
     */
    public Set<Integer> visiblePositions = new HashSet<>();
    public HandlerThread scrollThread;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dark_theme_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The bundle must be non-null. If it has no tab, initList and initLoader both return early
        // and the list stays empty.
        mainTab = savedInstanceState.getParcelable("data1");
        // initList must run before initLoader, because onLoadResult uses the adapter it creates
        // and initLoader scrolls mList.
        initList();
        mSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setRefreshHeader(new CallShowRefreshHeader(getActivity()));
        mSmartRefreshLayout.setRefreshFooter(new CallShowRefreshFooter(getActivity()));
        initLoader();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSubscribe(MessageEvent event) {
        // The guideline message is identified by the hash of its preference key, the same value
        // onLoadResult posts.
        if (event.getWhat() == "key_TopicListGuidelines".hashCode()) {
            if (themeDataList != null && themeDataList.size() > 0) {
                ThemeData themeData = themeDataList.get(0);
                // Setting this preference at the end makes the automatic opening of the first item
                // happen only once.
                if (themeData != null && !LocalPrefs.getBoolean("key_TopicListGuidelines", false)) {
                    if (themeData.isAdvertisement()) {
                        if (null != themeData.getAdvertisement()) {
                            AdvertisementJumper.jump(getActivity()
                                    , new Gson().toJson(themeData.getAdvertisement()
                                            , Advertisement.class), null);
                        }
                    } else {
                        openDetail(getRealPosition(0));
                    }
                    LocalPrefs.putBoolean("key_TopicListGuidelines", true);
                }
            }
        } else if (event.getWhat() == 9) {
            // Only the first-page tab reacts, and only when the loader already holds data; the
            // list is rebuilt from the loader after reset.
            if (mainTab.isFirstPage() && themeLoader.hasData()) {
                themeDataList.clear();
                themeLoader.reset();
                themeDataList.addAll(themeLoader.getThemeDataList(true));
                adapter.notifyDataSetChanged();
            }
        } else if (event.getWhat() == 14) {
            showGuideOrDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the list untouched. Both request codes are handled the same way,
        // and the position falls back to -1 when no intent comes back.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == DarkThemeDetailsActivity.REQUEST_CODE) {
            int position = -1;
            if (data != null) {
                position = data.getIntExtra("data1", -1);
            }
            ThemeResultHandler.handle(mSmartRefreshLayout
                    , themeDataList, themeLoader, adapter, mList, position, mainTab.isFirstPage());
        } else if (requestCode == 1) {
            int position = -1;
            if (data != null) {
                position = data.getIntExtra("data1", -1);
            }
            ThemeResultHandler.handle(mSmartRefreshLayout
                    , themeDataList, themeLoader, adapter, mList, position, mainTab.isFirstPage());
        }
    }

    @Override
    public void onDestroy() {
        // The callback is unbound before the loader is released, so an answer that arrives late
        // cannot reach a destroyed fragment.
        if (themeLoader != null) {
            themeLoader.unbindCallback(this);
        }
        if (mainTab != null) {
            ThemeDataLoader.release(mainTab.getId());
        }

        if (scrollThread != null) {
            scrollThread.quitSafely();
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void scrollToTopAndRefresh() {
        // Only a visible fragment reacts. The refresh is started 300 ms later, after the smooth
        // scroll has begun.
        if ((mSmartRefreshLayout != null)
                && getUserVisibleHint()) {
            mList.smoothScrollToPosition(0);
            ThreadUtils.postDelayed(() -> mSmartRefreshLayout.autoRefresh(), 300L);
        }

    }

    public void reload() {
        if (themeLoader != null) {
            themeLoader.reload(true);
            if (mList != null) {
                mList.smoothScrollToPosition(0);
            }
        }
    }

    @OnClick(R.id.theme_list_scroll_top)
    public void scrollToTop() {
        // Any fling is stopped first; otherwise it would keep moving the list after the instant
        // jump to the top.
        mList.stopScroll();
        mScrollTopIcon.setVisibility(View.GONE);
        layoutManager.scrollToPosition(0);
        ClickTracker.trackClick("首页", "置顶按钮", "");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showGuideOrDialog();
        }
    }

    // Converts a list position into a position that skips ad items (and the leading add item, if any)
    private int getRealPosition(int position) {
        // Example: for [theme, ad, theme, theme] and position 3, one ad is counted up to index 3,
        // so the result is 2. For [add, theme, ad, theme] and position 3, it is max(0, 3 - 1) - 1
        // = 1. A position past the end counts every ad in the list.
        int adCount = 0;
        int index = -1;
        for (ThemeData themeData : themeDataList) {
            if (themeData.isAdvertisement()) {
                adCount++;
            }
            index++;
            if (index == position) {
                break;
            }
        }
        if (themeDataList != null && !themeDataList.isEmpty() && themeDataList.get(0).isAddItem()) {
            // With a leading add item, a position that reduces to 0 yields -1.
            return Math.max(0, position - adCount) - 1;
        }
        return Math.max(0, position - adCount);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions outside themeDataList are ignored.
        if ((position < 0) || (position >= themeDataList.size())) {
            return;
        }

        ThemeData themeData = themeDataList.get(position);
        if (null != themeData) {
            if (themeData.isAddItem()) {
                ContactModifyActivity.start(getActivity());
            } else if (themeData.isAdvertisement()) {
                if (null != themeData.getAdvertisement()) {
                    // The ad is serialized to JSON with Gson before it is handed to the jumper.
                    AdvertisementJumper.jump(getActivity()
                            , new Gson().toJson(themeData.getAdvertisement(), Advertisement.class), null);
                }
            } else {
                // Detail screens are indexed without ads or the add item, so the adapter position
                // is converted first.
                openDetail(getRealPosition(position));
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if ((position < 0) || (position >= themeDataList.size())) {
            return;
        }

        ThemeData themeData = themeDataList.get(position);
        // Only the like button on a non-ad item toggles the like state; notifyItemChanged redraws
        // just that item.
        if ((themeData != null)
                && !themeData.isAdvertisement()
                && (view.getId() == R.id.theme_list_item_like)) {
            CallShowThemeManager.toggleLike(themeData);
            this.adapter.notifyItemChanged(position);
            ClickTracker.trackClick(getPageName(), "收藏", "");
            ClickTracker.trackItemClick(themeData, position, "首页");
        }
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
        Log.i("ThemeDataLoader:c", "onLoadMore");
        if (themeLoader != null) {
            // The loaded page comes back later through onLoadResult, which ends the load-more
            // animation.
            themeLoader.loadMore();
        }
    }

    public void onRefresh(RefreshLayout refreshLayout) {
        if (themeLoader != null) {
            themeLoader.refresh();
        }
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setMainTab(MainTab tab) {
        // Calls made before the views are bound are ignored. In that case initView loads the tab
        // from the bundle instead. The old tab's loader is let go, so its late answers don't land here.
        if (mList != null) {
            if (themeLoader != null) {
                themeLoader.unbindCallback(this);
                // Release must use the old mainTab, so it runs before the field is reassigned. A
                // non-null loader implies a non-null mainTab, because initLoader creates one only
                // when a tab is present.
                ThemeDataLoader.release(mainTab.getId());
            }
            mainTab = tab;
            initLoader();
        }
    }

    private void showGuideOrDialog() {
        // Reached from setUserVisibleHint and from EventBus message 14; the guide takes precedence
        // over the default-dialer dialog, and neither shows while the new-user dialog is up.
        if (!getUserVisibleHint() || mainTab == null) {
            return;
        }

        boolean isNewUserDialogShowing = CallShowApplication.getCallShowApplication().isNewUserDialogShowing();
        if (!isNewUserDialogShowing && mainTab.isFirstPage() && needGuide && !themeDataList.isEmpty()) {
            // Posting to mList delays the guide until the list has handled its pending layout, so
            // the first item has been laid out.
            mList.post(() -> {
                GuideHelper.show(getActivity(), mList, themeDataList.get(0), this::openFirstItemDetail);
            });
            // Cleared right away, not inside the posted task, so a second call before the post
            // runs cannot queue another guide.
            needGuide = false;
        } else if (!isNewUserDialogShowing
                && CallShowApplication.getCallShowApplication().canShowDefaultDialerDialog()
                && CallShowThemeManager.shouldShowDefaultDialer()) {
            SetDefaultDialerDialog.show(getActivity());
            // The application-wide flag is cleared after showing, so the dialog appears once until
            // something sets the flag again.
            CallShowApplication.getCallShowApplication().setCanShowDefaultDialerDialog(false);
        }
    }

    private String getPageName() {
        return "首页-分类-" + mainTab.getTabName();
    }

    private void openFirstItemDetail() {
        // The guide targets the first item, so position 0 is passed directly, without
        // getRealPosition.
        openDetail(0);
    }

    private void openDetail(int position) {
        if (mainTab == null) {
            return;
        }

        ClickTracker.trackClick(getPageName(), "视频素材", "");
        DarkThemeDetailsActivity.launch(this
                , new VideoActivityData(mainTab.getId(), "顶栏分类-" + mainTab.getTabName())
                , position);
    }

    private void initList() {
        if (mainTab == null) {
            return;
        }
        // Two columns per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        // No item animator, so the full-list notifications after each load redraw without change
        // animations.
        mList.setItemAnimator(null);
        mList.setHasFixedSize(true);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(new ThemeListItemDecoration());
        adapter = new DarkThemeListAdapter(themeDataList, mainTab.isFirstPage(), getActivity());
        adapter.setLoadMoreView(new EmptyLoadMoreView());
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Paging is driven by the SmartRefreshLayout load-more listener from initView, not by this
        // adapter callback.
        adapter.setOnLoadMoreListener(() -> {
        }, mList);

        // Scroll-state reports run on a HandlerThread started on each initList call, off the main
        // thread; the one of an earlier view is quit here, and onDestroy quits the last.
        if (scrollThread != null) {
            scrollThread.quitSafely();
        }
        scrollThread = new HandlerThread("onScrollStateChanged");
        scrollThread.start();
        Handler handler = new Handler(scrollThread.getLooper());
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only an idle state triggers a report, so one settled scroll produces one report.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (themeLoader != null && layoutManager != null) {
                        try {
                            // Both calls return RecyclerView.NO_POSITION (-1) when no item is
                            // fully visible. The set then becomes {-1}, and reportVisibleItems
                            // clamps it to an empty range.
                            int firstCompletelyPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                            int lastCompletelyPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                            // The loader receives the first fully visible position whenever
                            // scrolling stops.
                            themeLoader.setFirstVisiblePosition(firstCompletelyPosition);
                            visiblePositions.clear();
                            for (; firstCompletelyPosition <= lastCompletelyPosition; ++firstCompletelyPosition) {
                                visiblePositions.add(firstCompletelyPosition);
                            }
                        } catch (Exception e) {
                        }
                        // The list and the positions change on the main thread, so the scroll
                        // thread reports from copies.
                        List<ThemeData> shownList = new ArrayList<>(themeDataList);
                        Set<Integer> shownPositions = new HashSet<>(visiblePositions);
                        // The handler's looper is scrollThread's, so the reporting runs off the
                        // main thread.
                        handler.post(() -> reportVisibleItems(shownList, shownPositions));
                    }
                }
            }

        });
        mList.setAdapter(adapter);
    }

    private void initLoader() {
        if (mainTab == null) {
            return;
        }

        // One loader per tab id; onDestroy and setMainTab release it by the same id.
        themeLoader = ThemeDataLoader.create(mainTab.getId());
        themeLoader.setFirstPage(mainTab.isFirstPage());
        // The tab's redirect DTO must be non-null here.
        themeLoader.setRefClassifyId(mainTab.getRedirectDto().getRefClassifyid());
        themeLoader.setCallback(this, this::onLoadResult);
        // The first answer arrives through onLoadResult; mList must already exist for the scroll
        // that follows.
        themeLoader.reload(true);
        mList.smoothScrollToPosition(0);
    }

    private void onLoadResult(OptionalValue<ThemeListData> result) {
        dismissLoadingDialog();
        // An answer for page 1 ends a refresh, any later page a load more.
        if (themeLoader.getCurrentPage() == 1) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
        // True only for a present result that reports failure.
        boolean isFailure = result.filter(BaseModel::isFailure).orElse(false);
        if (isFailure || result.isEmpty()) {
            if (retryListener != null) {
                // On failure or an empty result the shown list is left unchanged, and the retry
                // listener is called with a null view.
                retryListener.onClick(null);
            }
        } else {
            // A missing data block counts as no further page, which turns load-more off.
            boolean hasNext = result.map(ThemeListData::getData)
                    .filter(ThemeListData.Data::isHasNext)
                    .orElse(false);

            mSmartRefreshLayout.setEnableLoadMore(hasNext);
            themeDataList.clear();
            // The loader's list replaces the shown contents in place, keeping the adapter tied to
            // themeDataList.
            themeDataList.addAll(themeLoader.getThemeDataList(true));
            adapter.notifyDataSetChanged();

            // A snapshot of the classify id, current page, hasNext and current time is stored
            // after each successful load.
            ShowItem showItem = new ShowItem();
            showItem.setClassifyId(themeLoader.getClassifyId());
            showItem.setPage(themeLoader.getCurrentPage());
            showItem.setHasNext(hasNext);
            showItem.setTime(System.currentTimeMillis());
            CallShowThemeManager.saveShowItem(showItem);

            if (CallShowApplication.getCallShowApplication().isNewUserDialogShowing() && LocalPrefs.shouldShowGuidelines()) {
                // Handled by handleSubscribe on the main thread, which may open the first item.
                EventPoster.post("key_TopicListGuidelines".hashCode());
            }
        }
    }

    /**
     * Runs on scrollThread with copies taken on the main thread, so later changes to the live list
     * cannot affect the report.
     */
    private void reportVisibleItems(List<ThemeData> themeDataList, Set<Integer> visiblePositions) {
        if (themeDataList.isEmpty() || visiblePositions.isEmpty() || mainTab == null) {
            return;
        }

        // The range is clamped to the list. Example: positions {4,5,6,7} with 6 items report items
        // 4 and 5 only.
        int first = Math.max(Collections.min(visiblePositions), 0);
        int last = Math.min(Collections.max(visiblePositions), themeDataList.size() - 1);
        for (; first <= last; ++first) {
            String page = "顶栏分类-" + mainTab.getTabName();
            ClickTracker.trackItemShow(themeDataList.get(first), first, page);
        }
    }
}
