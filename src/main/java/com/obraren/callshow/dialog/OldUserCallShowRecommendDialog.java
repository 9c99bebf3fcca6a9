/*
 * Keeps its own copy of the themes and shows them in a three-column grid through the inner
 * Adapter. When the user scrolls down to the bottom, loadMore runs; the caller then fetches more
 * themes and passes them to updateData, which appends them and notifies only the new range. show
 * records the time it was shown in LocalPrefs. widthRatio sizes the window and must be set before
 * the dialog is created.
 */
package com.obraren.callshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocalPrefs;

/**
 * Recommended themes for a returning user, in a grid; scrolling to the end asks for the next page.
 */
public class OldUserCallShowRecommendDialog extends Dialog {

    /**
     * The constructor copies the entries, so later changes to the caller's list do not show here.
     */
    private final List<ThemeData> themes = new ArrayList<>();
    private final Runnable loadMore;
    private final Adapter adapter = new Adapter();
    /**
     * Fraction of the screen width, where 1 is full width; read only in onCreate.
     */
    private float widthRatio = 1f;

    public OldUserCallShowRecommendDialog(List<ThemeData> themes, Activity activity, Runnable loadMore) {
        super(activity, R.style.BaseDialogStyle);
        this.themes.addAll(themes);
        this.loadMore = loadMore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_old_user_call_show_recommend);
        Window window = getWindow();
        if (window != null) {
            // The cast truncates: a width of 1080 pixels at ratio 0.85 gives 918, and the height
            // wraps the content.
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        RecyclerView list = findViewById(R.id.rv_recommend);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 limits this to downward scrolls, and canScrollVertically(1) is false once
                // the bottom is reached. Further scroll events at the bottom call loadMore again,
                // possibly before updateData arrives.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore.run();
                }
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // Stored after super.show(), in milliseconds since the epoch.
        LocalPrefs.putLong("DialogOldUserCallShowRecommendTime", System.currentTimeMillis());
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void updateData(List<ThemeData> more) {
        // With 9 themes held and 6 more added, the range is start 9 and count 6, so positions 9 to
        // 14 bind; an empty list notifies nothing.
        int start = themes.size();
        themes.addAll(more);
        adapter.notifyItemRangeInserted(start, more.size());
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_old_user_recommend, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is used.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ThemeData theme = themes.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(theme.getTitle());
            // Glide.with(view) ties the load to the view, and into() replaces any earlier load on
            // a recycled ImageView.
            Glide.with(holder.itemView).load(theme.getImageUrl()).into((ImageView) holder.itemView.findViewById(R.id.iv_cover));
        }

        @Override
        public int getItemCount() {
            return themes.size();
        }
    }
}
