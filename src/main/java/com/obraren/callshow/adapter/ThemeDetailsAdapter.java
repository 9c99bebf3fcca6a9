package com.obraren.callshow.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of the light theme feed (VideoItemView pages); a page tells it when the shared preview
 * state flips.
 */
public abstract class ThemeDetailsAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public void notifyPreviewChanged() {
    }
}
