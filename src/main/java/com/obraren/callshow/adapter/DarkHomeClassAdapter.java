/*
 * Draws home category tabs from MainTab items. Each row gets one of four rotating backgrounds, the
 * selected or unselected icon, and the tab name. A selected tab is dimmed to half alpha. The
 * adapter only reads isSelect and never changes it, so the selection is updated elsewhere and the
 * row is then rebound.
 */
package com.obraren.callshow.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.abcde.something.utils.XmossGlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.MainTab;

import java.util.List;

/**
 * 首页分类适配器
 */
public class DarkHomeClassAdapter extends BaseQuickAdapter<MainTab, BaseViewHolder> {

    public DarkHomeClassAdapter(@Nullable List<MainTab> mainTabs) {
        super(R.layout.item_dark_home_class, mainTabs);
    }

    @Override
    public void convert(BaseViewHolder holder, MainTab mainTab) {
        Context context = holder.itemView.getContext();
        int adapterPosition = holder.getAdapterPosition();
        boolean isSelect = mainTab.isSelect();
        // The position modulo 4 picks the background: position 5 gives 5 % 4 = 1, which is
        // bg_home_class_2. A position of -1 (NO_POSITION) gives -1 in Java, matches no case and
        // keeps this default.
        int layoutColorResId = R.drawable.bg_home_class_1;
        switch (adapterPosition % 4) {
            case 0:
                layoutColorResId = R.drawable.bg_home_class_1;
                break;
            case 1:
                layoutColorResId = R.drawable.bg_home_class_2;
                break;
            case 2:
                layoutColorResId = R.drawable.bg_home_class_3;
                break;
            case 3:
                layoutColorResId = R.drawable.bg_home_class_4;
                break;
        }
        holder.setBackgroundRes(R.id.cl_home_class, layoutColorResId);

        ImageView ivContent = holder.getView(R.id.iv_home_class_icon);
        // The icon and the 0.5 alpha both follow isSelect, so a change in selection shows only
        // after this row is bound again.
        XmossGlideUtils.INSTANCE.loadImage(context,isSelect?mainTab.getSelecteIcon():mainTab.getUnselecteIcon(),ivContent);

        holder.setText(R.id.tv_home_class_name,mainTab.getTabName());
        holder.setAlpha(R.id.cl_home_class,isSelect?0.5f:1f);
    }

}
