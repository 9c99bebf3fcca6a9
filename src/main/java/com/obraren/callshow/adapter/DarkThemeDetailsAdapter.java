/*
 * Binds the theme details list. The three video-like types share one layout, filled by
 * bindVideoItem. The details-advertisement type uses its own layout, filled by bindAdItem, which
 * loads a banner through loadAd. A video item is reported once to OnVideoShowListener when its
 * position matches targetPosition, which then becomes -1. compactMode, set before binding,
 * switches video items to the recommend layout and raises the ad divider by 80dp. Ad lifecycle
 * callbacks feed three tracking helpers that read the item's Advertisement and do nothing when it
 * is absent.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.view.DarkVideoItemView;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.List;

import unnamed.AdListenerAdapter;
import unnamed.BannerAdWorker;
import unnamed.ClickTracker;
import unnamed.CoverHelper;
import unnamed.ImageLoader;
import unnamed.LocalPrefs;
import unnamed.RandomHelper;
import unnamed.OptionalValue;

public class DarkThemeDetailsAdapter extends BaseMultiItemQuickAdapter<ThemeData, BaseViewHolder> {

    /**
     * Keyed by adapter position. A position with no entry counts as not played, and a true entry
     * turns the set-show guide flag on at bind. setPlayedMap replaces the whole map.
     */
    public LongSparseArray<Boolean> playedMap = new LongSparseArray<>();
    /**
     * Position whose bind fires onVideoShown. It is reset to -1 only after the listener has
     * actually been called.
     */
    public int targetPosition;
    public OnVideoShowListener videoShowListener;
    public LinearLayoutManager layoutManager;
    public boolean compactMode;
    public Activity activity;

    /**
     * targetPosition is the position expected to call onVideoShown, usually the entry the details
     * screen opened at. The activity is later passed to every BannerAdWorker and its show call.
     */
    public DarkThemeDetailsAdapter(@Nullable List<ThemeData> data, Activity activity, int targetPosition) {
        super(data);
        addItemType(ThemeData.TYPE_VIDEO, R.layout.view_dark_theme_item);
        addItemType(ThemeData.TYPE_PICTURE, R.layout.view_dark_theme_item);
        addItemType(ThemeData.TYPE_STORE_HIDE_VIDEO, R.layout.view_dark_theme_item);
        addItemType(ThemeData.TYPE_ADVERTISEMENT_DETAILS, R.layout.view_theme_item_advertisement);

        this.targetPosition = targetPosition;
        this.activity = activity;
    }

    public void setVideoShowListener(OnVideoShowListener videoShowListener) {
        this.videoShowListener = videoShowListener;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        switch (helper.getItemViewType()) {
            case ThemeData.TYPE_VIDEO:
            case ThemeData.TYPE_PICTURE:
            case ThemeData.TYPE_STORE_HIDE_VIDEO:
                bindVideoItem(helper, item);
                break;
            case ThemeData.TYPE_ADVERTISEMENT_DETAILS:
                bindAdItem(helper, item);
                break;
            default:
        }
    }

    private void bindVideoItem(BaseViewHolder vh, ThemeData item) {
        DarkVideoItemView itemView = (DarkVideoItemView) vh.itemView;
        if (compactMode) {
            itemView.setupRecommendLayout();
        }
        itemView.setVideoAdapter(this);
        // The position is read from the holder at bind time and is used as the key for playedMap
        // and for the cover choice.
        int position = vh.getAdapterPosition();
        itemView.setData(item, position);
        int coverId = item.getDefaultCoverRes();
        // Zero means no cover has been chosen yet. The cover derived from position is stored back
        // on the item, so later binds reuse it even if the item has moved to another position.
        if (coverId == 0) {
            coverId = CoverHelper.getCoverByPosition(position);
            item.setDefaultCoverRes(coverId);
        }
        String cover = item.getImageUrl();
        ImageView coverIv = vh.getView(R.id.view_video_item_cover);
        ImageLoader.loadImage(vh.itemView.getContext(), coverIv, cover, coverId);

        vh.setText(R.id.view_video_item_author, item.getAuthor())
                .setText(R.id.view_video_item_origin, "来自 " + item.getTemplateTypeName())
                .addOnClickListener(R.id.view_video_item_back)
                .addOnClickListener(R.id.view_video_item_set_show);
        boolean hasPlayed = playedMap.get(position, false);
        // The guide flag is also on while the isFirstSetShow pref is true or unset and no current
        // show index exists. For example, a fresh install with index -1 gives true for every item.
        boolean isFirstSetShow = LocalPrefs.getBoolean("isFirstSetShow", true) && LocalPrefs.getCurrentShowIndex() < 0;
        itemView.showSetShowGuide(hasPlayed || isFirstSetShow);
        // Clearing targetPosition inside the null check means a bind that happens before a
        // listener is registered leaves the target pending for a later bind.
        if (targetPosition == position) {
            if (videoShowListener != null) {
                videoShowListener.onVideoShown(itemView, position);
                targetPosition = -1;
            }
        }
    }

    private void bindAdItem(BaseViewHolder vh, ThemeData item) {
        if (compactMode) {
            View line = vh.getView(R.id.item_advertisement_bottom_line);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) line.getLayoutParams();
            // In compact mode the divider's bottom margin is set to 80dp, converted to pixels.
            layoutParams.bottomMargin = SizeUtils.dp2px(80);
            line.setLayoutParams(layoutParams);
        }

        String imageUrl = "";
        String[] urls = item.getPicUrlList();
        // A null or empty url array leaves imageUrl empty, and the default ad cover is passed as the
        // fallback resource.
        if (urls != null && urls.length != 0) {
            // A new random picture is chosen on every bind, so a rebind can show a different image
            // for the same item.
            int index = RandomHelper.nextInt(urls.length);
            imageUrl = urls[index];
        }
        ImageLoader.loadImage(vh.itemView.getContext(), vh.getView(R.id.item_advertisement_image),
                imageUrl, CoverHelper.getDefaultAdCover());
        vh.addOnClickListener(R.id.item_advertisement_back)
                .addOnClickListener(R.id.item_advertisement_go_details)
                .setVisible(R.id.item_advertisement_tag, item.isAdLabel());
        loadAd(vh, item);
    }

    /**
     * Each bind creates and loads a fresh BannerAdWorker into the item's container. Showing it
     * waits until the item view is attached to the window.
     */
    private void loadAd(BaseViewHolder vh, ThemeData data) {
        View container = vh.getView(R.id.item_advertisement_container);
        if (container == null) {
            return;
        }
        ViewGroup bannerContainer = (ViewGroup) container;

        AdWorkerParams params = new AdWorkerParams();
        // Clears any banner left in this recycled container by an earlier bind.
        bannerContainer.removeAllViews();
        params.setBannerContainer(bannerContainer);
        String advertisementId = OptionalValue.ofNullable(data)
                .map(ThemeData::getAdvertisement)
                .map(Advertisement::getAdPositionId)
                .orElse("");
        // drop the listener left on this recycled item view by an earlier bind
        Object itemViewListener = vh.itemView.getTag(R.id.OnAttachStateChangeListener);
        if (itemViewListener instanceof View.OnAttachStateChangeListener) {
            vh.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) itemViewListener);
        }
        // Returning only after the old listener is removed keeps an item without an ad position id
        // from showing an earlier item's worker when it attaches.
        if (TextUtils.isEmpty(advertisementId)) {
            return;
        }
        vh.setText(R.id.item_advertisement_title, "");
        BannerAdWorker adWorker = new BannerAdWorker(activity, advertisementId,
                params, vh, createAdListener(vh, data));
        adWorker.load();
        // Shows the ad each time the view attaches to the window, not only the first time. The
        // worker is captured from this bind.
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {
                adWorker.show(activity);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        // The listener is also kept in a tag so the next bind of this view can find it and remove
        // it.
        vh.itemView.setTag(R.id.OnAttachStateChangeListener, listener);
        vh.itemView.addOnAttachStateChangeListener(listener);
    }

    /**
     * Maps SDK callbacks to tracking. Failure and load report a 0 or 1 success flag, while show
     * and click report the holder's adapter position at the time of the callback.
     */
    private IAdListener createAdListener(BaseViewHolder vh, ThemeData data) {
        return new AdListenerAdapter() {
            @Override
            public void onAdFailed(String message) {
                super.onAdFailed(message);
                trackAdLoad(data, false);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                trackAdClick(vh, data);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                trackAdLoad(data, true);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                trackAdShow(vh, data);
            }
        };
    }

    /**
     * The success flag is sent as 1 or 0. The author and the Advertisement's position id come from
     * the same item that was bound.
     */
    private void trackAdLoad(ThemeData data, boolean success) {
        if (data == null) {
            return;
        }
        OptionalValue.ofNullable(data).map(ThemeData::getAdvertisement)
                .ifPresent(advertisement -> ClickTracker.trackAdLoad(3, data.getAuthor(), null, advertisement.getAdPositionId(), success ? 1 : 0));
    }

    private void trackAdShow(BaseViewHolder vh, ThemeData data) {
        if (data == null) {
            return;
        }
        OptionalValue.ofNullable(data).map(ThemeData::getAdvertisement)
                .ifPresent(advertisement ->
                        ClickTracker.trackAdShow(data.getAuthor(),
                                5, vh.getAdapterPosition(),
                                advertisement.getAdPositionId(),
                                3, ""));
    }

    private void trackAdClick(BaseViewHolder vh, ThemeData data) {
        if (data == null) {
            return;
        }
        OptionalValue.ofNullable(data).map(ThemeData::getAdvertisement)
                .ifPresent(advertisement ->
                        ClickTracker.trackAdClick(data.getAuthor(),
                                5, vh.getAdapterPosition(),
                                advertisement.getAdPositionId(),
                                3, ""));
    }

    /**
     * Lets the caller share one played-state map across adapters or screens. Entries are read at
     * the next bind.
     */
    public void setPlayedMap(LongSparseArray<Boolean> playedMap) {
        this.playedMap = playedMap;
    }

    /**
     * Clears the playing flag on every item in memory. No notify call is made, so the views are
     * not rebound here.
     */
    public void resetAll() {
        for (ThemeData data : getData()) {
            data.setPlaying(false);
        }
    }

    /**
     * Receives the item view and position for the one bind that matches targetPosition.
     */
    public interface OnVideoShowListener {
        void onVideoShown(DarkVideoItemView darkVideoItemView, int position);
    }
}
