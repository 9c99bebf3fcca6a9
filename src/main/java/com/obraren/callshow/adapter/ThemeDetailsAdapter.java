/*
 * Shows each ThemeData as a full-size VideoItemView page and reports taps on a page's set-show
 * button by position. Each holder is built once, with its click listener and a back-reference to
 * this adapter. Each bind then refills the author, like count and cover and resets the page's
 * set-show text and preview state. The attached RecyclerView is remembered so notifyPreviewChanged
 * can reach the pages now on screen.
 */
package com.obraren.callshow.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.view.VideoItemView;

import java.util.List;
import java.util.function.IntConsumer;

import unnamed.CoverHelper;
import unnamed.ImageLoader;

/**
 * Adapter of the light theme feed (VideoItemView pages); a page tells it when the shared preview
 * state flips.
 */
public class ThemeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<ThemeData> themes;
    // gets the position of the page whose "set as call show" was tapped
    public final IntConsumer setShowListener;
    /**
     * Null until the adapter is attached; notifyPreviewChanged checks for that.
     */
    public RecyclerView recyclerView;

    public ThemeDetailsAdapter(List<ThemeData> themes, IntConsumer setShowListener) {
        this.themes = themes;
        this.setShowListener = setShowListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VideoItemView view = new VideoItemView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setHomeRecommendStyle();
        view.setVideoAdapter(this);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // The position is read at click time, so it stays correct after items move; it is
        // RecyclerView.NO_POSITION while the holder has no position.
        view.setShowView.setOnClickListener(v -> setShowListener.accept(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoItemView view = (VideoItemView) holder.itemView;
        ThemeData theme = themes.get(position);
        view.bind(theme, position);
        // Reset on every bind because holders are reused, so a page scrolled back into view does
        // not keep the state of the theme it showed before.
        view.updateSetShowText(false);
        view.setPreviewState(false);
        ((TextView) view.findViewById(R.id.view_video_item_author)).setText(theme.getAuthor());
        TextView like = view.findViewById(R.id.view_video_item_like);
        like.setText(theme.getFormattedLikeCount());
        boolean hide = CallShowApplication.getCallShowApplication().isStoreCheckHide();
        // Four icons: liked or not, each with a store-check variant. Example: a liked theme with
        // store-check hide on gets ic_video_like_sel_hide.
        like.setCompoundDrawablesRelativeWithIntrinsicBounds(0, theme.isLike() ? (hide ? R.mipmap.ic_video_like_sel_hide : R.mipmap.ic_video_like_sel)
                : (hide ? R.mipmap.ic_video_like_nor_hide : R.mipmap.ic_video_like_nor), 0, 0);
        ImageLoader.loadImage(view.getContext(), view.coverView, theme.getImageUrl(), CoverHelper.getCoverByPosition(position));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * The pages on screen take the shared preview state at once; the others when bound again.
     */
    public void notifyPreviewChanged() {
        // The null guard is part of the loop test, so nothing happens before attach. Casting every
        // child is valid because onCreateViewHolder only creates VideoItemViews.
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            ((VideoItemView) recyclerView.getChildAt(i)).setPreviewState(false);
        }
    }
}
