/*
 * Two static helpers for a theme grid: one rebuilds the grid's list from a shared loader, the
 * other fills one cell's views from a theme.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * The theme grid's cell, and its return from the details screen.
 */
public class ThemeResultHandler {

    /**
     * Details may have paged on and changed likes in the shared loader: the list is taken from it
     * again and scrolled to the theme last seen there (nonAdPos counts themes only; -1 keeps the
     * position the list was last seen at).
     */
    public static void handle(SmartRefreshLayout refreshLayout, List<ThemeData> list, ThemeDataLoader loader,
                              BaseQuickAdapter adapter, RecyclerView recyclerView, int nonAdPos, boolean firstPage) {
        // The caller's list object is refilled in place, ads included, before the adapter is told
        // that everything changed.
        list.clear();
        list.addAll(loader.getThemeDataList(true));
        adapter.notifyDataSetChanged();
        refreshLayout.setEnableLoadMore(loader.isHasNext());
        // A negative nonAdPos takes the saved position as an index into the full list; otherwise
        // position starts at -1 so the loop below searches.
        int position = nonAdPos < 0 ? loader.getFirstVisiblePosition() : -1;
        // themes counts the non-ad items seen so far; example: with [ad, theme, theme] and
        // nonAdPos 1, the second theme makes themes 1 and position 2.
        for (int i = 0, themes = -1; position < 0 && i < list.size(); i++) {
            if (!list.get(i).isAdvertisement() && ++themes == nonAdPos) {
                position = i;
            }
        }
        // A nonAdPos past the last theme, or a saved position beyond the refilled list, leaves
        // position out of range and nothing scrolls.
        if (position >= 0 && position < list.size()) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Cover, name and like of one theme; an ad shows no like. Dark mode draws light text.
     */
    public static void bindThemeItem(BaseViewHolder holder, ThemeData item, boolean darkMode, Activity activity) {
        // Falls back to the item view's context when no activity is given, so Glide gets a context
        // either way.
        Context context = activity != null ? activity : holder.itemView.getContext();
        ImageView cover = holder.getView(R.id.theme_list_item_cover);
        Glide.with(context).load(item.getImageUrl()).into(cover);
        holder.setText(R.id.theme_list_item_name, item.getTitle());
        holder.<TextView>getView(R.id.theme_list_item_name).setTextColor(darkMode ? 0xffffffff : 0xff333333);
        holder.setVisible(R.id.theme_list_item_like, !item.isAdvertisement());
        holder.setText(R.id.theme_list_item_like, item.getFormattedLikeCount());
        holder.getView(R.id.theme_list_item_like).setSelected(item.isLike());
        holder.addOnClickListener(R.id.theme_list_item_like);
    }
}
