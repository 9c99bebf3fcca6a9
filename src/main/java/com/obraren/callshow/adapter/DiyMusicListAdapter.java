/*
 * Shows a music list that mixes ring rows (view type 0) with native ad rows (view type 1). Ring
 * rows show cover, texts and a formatted duration, run a playing animation for selectedPosition,
 * and mark their position in exposedMap. An ad row with a redirect loads one AdWorker per adapter
 * position; once loaded, its NativeAd is bound into the row and cached in nativeAds. A later bind
 * that finds both a worker and a cached ad renders straight away. releaseAdWorkers destroys the
 * workers, and onViewRecycled clears Glide loads on the cover view.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.abcde.something.utils.XmossDisplayUtils;
import com.abcde.something.utils.XmossGlideUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.DiyMusicList;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.AdListenerAdapter;
import unnamed.AdWorker;
import unnamed.RingImageLoader;

public class DiyMusicListAdapter extends BaseMultiItemQuickAdapter<DiyMusicList.DataBean.ListBean,BaseViewHolder>{

    /**
     * -1 means no row is selected. setSelectedPosition toggles this value.
     */
    public int selectedPosition=-1;

    public String sourceTag="";

    /**
     * adWorkers and nativeAds are both keyed by the adapter position captured when the ad load
     * started.
     */
    public LongSparseArray<AdWorker> adWorkers = new LongSparseArray<>();
    public LongSparseArray<NativeAd<?>> nativeAds = new LongSparseArray<>();
    public LongSparseArray<Boolean> exposedMap = new LongSparseArray<>();//记录已曝光的位置
    /**
     * The base adapter picks the layout from each ListBean's item type. Type 1 is the ad row and
     * type 0 is the ring row.
     */
    public DiyMusicListAdapter(String tag,@Nullable List<DiyMusicList.DataBean.ListBean> data) {
        super(data);
        this.sourceTag = tag;
        addItemType(1, R.layout.item_diy_music_ad);
        addItemType(0, R.layout.item_diy_music);
    }

    /**
     * Negative durations print as 0秒. Above 60 seconds the value is split into minutes and
     * seconds, so 125 gives 2分5秒, while exactly 60 stays 60秒.
     */
    private String formatDuration(int duration){
        String value = String.format("%d秒",duration > 0 ? duration : 0);
        if(duration > 60){
            value = String.format("%d分%d秒",duration / 60,duration % 60);
        }
        return value;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageView;
        // The view type decides which cover view exists in this holder.
        if(holder.getItemViewType() == 1){
            imageView = holder.getView(R.id.iv_ad_cover);
        }else{
            imageView = holder.getView(R.id.iv_ring_cover);
        }
        if(imageView != null){
            // Clearing the cover cancels any pending load, so a late image does not land on a
            // reused row.
            Glide.with(imageView.getContext()).clear(imageView);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DiyMusicList.DataBean.ListBean item) {
        if (helper.getItemViewType() == 1) {
            // Ad rows without a redirect are left unbound.
            if(item.getRedirectDto() != null){
                Activity activity = (Activity)helper.itemView.getContext();
                int position = helper.getAdapterPosition();
                // A cached ad is reused only when its worker is still present. After
                // releaseAdWorkers empties adWorkers, the row loads again.
                if ( adWorkers.indexOfKey(position) >= 0 && adWorkers.get(position) != null
                        && nativeAds.indexOfKey(position) >= 0 && nativeAds.get(position) != null) {
                    bindNativeAd(helper,nativeAds.get(position));
                } else {
                    loadRedirectAd(activity,helper,item.getRedirectDto(),item.getTitle());
                }
            }
        } else {
            ImageView iv = helper.getView(R.id.iv_ring_cover);
            TextView tvChoose = helper.getView(R.id.tv_choose);
            ImageView ivPlay = helper.getView(R.id.iv_ring_play);
            // The play icon's drawable is cast to AnimationDrawable, so the layout must supply an
            // animation-list there.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivPlay.getDrawable();
            RingImageLoader.loadRoundImage(iv.getContext(),item.getImgurl(),iv, XmossDisplayUtils.dp2px(6), 0,
                    R.mipmap.ic_default_ring_cover, R.mipmap.ic_default_ring_cover);
            helper.setText(R.id.tv_ring_title, item.getTitle());
            helper.setText(R.id.tv_ring_author, item.getSinger());
            helper.setText(R.id.tv_ring_time, formatDuration(item.getDuration()));
            helper.setText(R.id.tv_ring_listen_count, item.getListencount());
            helper.setText(R.id.tv_ring_desc, item.getAword());
            helper.addOnClickListener(R.id.cl_ring_item);
            helper.addOnClickListener(R.id.tv_choose);

            // Only the selected row shows the choose button and the running animation. Other rows
            // hide both and stop any animation left over from the recycled view.
            if (selectedPosition == helper.getAdapterPosition()) {
                tvChoose.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            } else {
                tvChoose.setVisibility(View.INVISIBLE);
                ivPlay.setVisibility(View.GONE);
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
            //记录曝光
            if(!exposedMap.get(helper.getAdapterPosition(),false)){
                exposedMap.put(helper.getAdapterPosition(),true);
            }
        }

    }

    public void setSelectedPosition(int selectedPosition) {
        // Passing the current selection clears it. With 3 selected, passing 3 gives -1 and passing
        // 5 gives 5. A full refresh lets the old row stop its animation.
        this.selectedPosition = this.selectedPosition == selectedPosition ? -1 : selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only AdWorker values are destroyed. nativeAds is kept, but with adWorkers emptied the
     * next ad bind loads again.
     */
    public void releaseAdWorkers(){
        if(adWorkers.size() > 0){
            for(int index=0; index<adWorkers.size(); index++){
                if(adWorkers.valueAt(index) != null){
                    adWorkers.valueAt(index).destroy();
                }
            }
            adWorkers.clear();
        }
    }

    private void loadRedirectAd(Activity activity, BaseViewHolder helper,
                                DiyMusicList.DataBean.ListBean.RedirectDtoBean redirectDtoBean,
                                String title){
        // Callbacks use this captured position rather than the holder's position when they fire.
        int position = helper.getAdapterPosition();
        // Without a redirect id the request is made with an empty ad position.
        String adPosition = redirectDtoBean != null && !TextUtils.isEmpty(redirectDtoBean.getRedirectId()) ? redirectDtoBean.getRedirectId() : "";
        SceneAdRequest adRequest = new SceneAdRequest(adPosition);
        AdWorkerParams adParams = new AdWorkerParams();
        // No banner container is given; the ad is drawn by bindNativeAd from getNativeAd.
        adParams.setBannerContainer(null);
        AdWorker adWorker = new AdWorker(activity,
                adRequest,
                adParams, new AdListenerAdapter() {
            @Override
            public void onAdShowed() {
            }

            @Override
            public void onAdFailed(String msg) {
                // Dropping the cached ad makes the next bind of this position load again, even
                // though the worker remains.
                nativeAds.remove(position);
            }

            @Override
            public void onAdLoaded() {
                // The worker is read back from the map, which already holds it because put happens
                // before load.
                AdWorker loadedAd = adWorkers.get(position);
                if(loadedAd != null && loadedAd.getNativeAd() != null){
                    bindNativeAd(helper,loadedAd.getNativeAd());
                    nativeAds.put(position,loadedAd.getNativeAd());
                }
            }

            @Override
            public void onAdClicked() {
            }
        });
        // The worker it replaces is destroyed first, or nothing would ever release it.
        if(adWorkers.get(position) != null){
            adWorkers.get(position).destroy();
        }
        // Storing the worker before load lets onAdLoaded find it under this position.
        adWorkers.put(position,adWorker);
        adWorker.load();
    }

    /**
     * Only an ad whose first image URL is non-null is rendered; otherwise the row is left
     * unchanged.
     */
    private void bindNativeAd(BaseViewHolder helper,NativeAd<?> nativeAd){
        if(nativeAd != null && nativeAd.getImageUrlList() != null && !nativeAd.getImageUrlList().isEmpty()
                && nativeAd.getImageUrlList().get(0) != null){
            //渲染标题/描述/封面
            ConstraintLayout clAdItem = helper.getView(R.id.cl_ad_item);//组合控件
            String adTitle = nativeAd.getTitle();//广告标题
            String adDesc = nativeAd.getDescription();//描述
            helper.setText(R.id.tv_ad_title,TextUtils.isEmpty(adTitle) ? "" : adTitle);
            helper.setText(R.id.tv_ad_desc,TextUtils.isEmpty(adDesc) ? "" : adDesc);
            helper.setVisible(R.id.tv_default_ad_tag,true);
            ImageView ivImg = helper.getView(R.id.iv_ad_cover);
            String imgUrl = nativeAd.getImageUrlList().get(0);
            XmossGlideUtils.INSTANCE.loadCustRoundCircleImage(helper.itemView.getContext(),imgUrl,ivImg, R.color.color_9e9e9e,
                    R.color.color_9e9e9e, XmossDisplayUtils.dp2px(6f),
                    0, RoundedCornersTransformation.CornerType.ALL);
            //注册广告
            nativeAd.registerView(clAdItem,clAdItem);
        }
    }
}
