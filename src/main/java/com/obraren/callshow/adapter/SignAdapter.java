/*
 * Renders the sign-in days with BaseQuickAdapter. setSignStateInfo swaps in the list from a
 * SignStateInfo, and convert fills one cell.
 */
package com.obraren.callshow.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.SignStateData;

import java.util.List;

/**
 * The sign-in week: one cell per day with its points; signed days are marked.
 */
public class SignAdapter extends BaseQuickAdapter<SignStateData.SignItem, BaseViewHolder> {

    public SignAdapter(@Nullable List<SignStateData.SignItem> data) {
        super(R.layout.item_sign, data);
    }

    public static SignAdapter newInstance(@Nullable List<SignStateData.SignItem> data) {
        return new SignAdapter(data);
    }

    public void setSignStateInfo(SignStateData.SignStateInfo info) {
        setNewData(info.getSignList());
    }

    @Override
    protected void convert(BaseViewHolder holder, SignStateData.SignItem item) {
        // Only state 1 counts as signed; any other value shows the day-number label and the to-do
        // background.
        boolean signed = item.getState() == 1;
        holder.setText(R.id.tv_sign_day, signed ? "已签" : "第" + item.getDay() + "天");
        // The points text is shown for every day, while its background follows the same signed
        // test as the day label.
        holder.setText(R.id.tv_sign_point, "+" + item.getPoint());
        holder.setBackgroundRes(R.id.tv_sign_point, signed ? R.drawable.bg_sign_done : R.drawable.bg_sign_todo);
    }
}
