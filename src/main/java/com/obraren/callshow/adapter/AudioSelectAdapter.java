/*
 * Renders ThemeData items as audio picker rows, each with a cover, a name and a selection mask,
 * and turns a tap into single-choice selection. convert binds each row from the item's isOrigin
 * and isSelect flags. It also installs a click handler that flips the tapped item, clears the flag
 * on the rest of getData(), redraws the list and then tells the OnItemSelectListener the new
 * state. Selection is kept on the ThemeData objects, not in the adapter.
 */
package com.obraren.callshow.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.List;
import java.util.Objects;

import unnamed.ImageLoader;
import unnamed.ImageOptions;

public class AudioSelectAdapter extends BaseQuickAdapter<ThemeData, BaseViewHolder> {

    /**
     * Public and may be null; the click handler checks it before each call, so taps still toggle
     * selection when no listener is set.
     */
    public OnItemSelectListener onItemSelectListener;

    /**
     * Ties the adapter to R.layout.item_audio_select, the layout whose view ids convert looks up.
     */
    public static AudioSelectAdapter newInstance(List<ThemeData> list) {
        return new AudioSelectAdapter(R.layout.item_audio_select, list);
    }

    public AudioSelectAdapter( int layoutResId, @Nullable List<ThemeData> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ThemeData themeData) {

        ImageView ivCover = holder.getView(R.id.iv_cover);
        View selectMaskView = holder.getView(R.id.select_mask);
        TextView tvContent = holder.getView(R.id.tv_coin_tip);

        // Origin entries load a bundled mipmap resource instead of getImageUrl(), so they need no
        // URL.
        if (themeData.isOrigin()) {
            ImageOptions imageOptions = new ImageOptions.Builder().setResource(R.mipmap.img_origin_audio_icon).build();
            ImageLoader.getInstance().getLoader().load(ivCover, imageOptions, ivCover.getContext());
        } else {
            ImageLoader.getInstance().getLoader().load(ivCover, themeData.getImageUrl(), ivCover.getContext());
        }

        selectMaskView.setVisibility(themeData.isSelect()? View.VISIBLE:View.GONE);
        tvContent.setText(themeData.getName());
        // The mask and the text colour both follow isSelect, so a row redrawn after
        // notifyDataSetChanged matches its flag.
        int colorRes = themeData.isSelect()?R.color.audio_item_select_textcolor:R.color.audio_item_unselect_textcolor;
        tvContent.setTextColor(tvContent.getContext().getResources().getColor(colorRes));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Toggling first means tapping the selected item deselects it and leaves nothing
                // selected, while tapping another item selects that one.
                themeData.setSelect(!themeData.isSelect());

                List<ThemeData> data = getData();
                // Clears every other entry. Items that equal the tapped one under ThemeData.equals
                // are skipped and keep their flag.
                for (ThemeData datum : data) {
                    if(Objects.equals(datum,themeData)) {
                        continue;
                    }
                    datum.setSelect(false);
                }

                // A full redraw is needed because the loop may have changed any row, not just the
                // tapped one. The listener is called afterwards with the tapped item's new flag.
                notifyDataSetChanged();
                if(onItemSelectListener!=null) {
                    onItemSelectListener.onSelect(themeData,themeData.isSelect());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
     }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public interface OnItemSelectListener{
        void onSelect(ThemeData data, boolean select);
    }

}
