/*
 * Dark-styled version of the contact list binding, using the item_dark_contact_* layouts and white
 * for an unselected name. newInstance chooses the layout from the mode and stores that mode for
 * convert to branch on, so the layout and the binder stay paired. Modify rows show the theme state
 * and a set/modify button, and both tap targets report through the OnItemClickListener or the
 * button handler. Select rows toggle each contact's isSelect flag on its own, so more than one
 * contact can be selected at the same time.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.ContactInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import unnamed.AdvertisementJumper;
import unnamed.ClickTracker;

/**
 * 联系人列表适配器
 */
public class DarkContactAdapter extends BaseQuickAdapter<ContactInfo, BaseViewHolder> {

    /**
     * Only MODE_MODIFY is compared against; every other value falls through to the select layout
     * and bindSelect.
     */
    public interface DarkContactMode {
        int MODE_SELECT = 0;
        int MODE_MODIFY = 1;
    }

    /**
     * Set by newInstance for this adapter alone: a later call does not change the mode or
     * activity of adapters already shown.
     */
    public int mode;
    /**
     * A weak reference, so the adapter does not pin the Activity. It is null unless newInstance
     * set it, and the modify button handler dereferences it.
     */
    public WeakReference<Activity> activityRef;
    public OnItemClickListener listener;

    /**
     * Direct construction keeps the default mode of 0, which is the select path, and leaves
     * activityRef null; newInstance sets both.
     */
    public DarkContactAdapter(int layoutResId, @Nullable List<ContactInfo> data) {
        super(layoutResId, data);
    }

    public static DarkContactAdapter newInstance(List<ContactInfo> list, int mode, Activity activity) {
        DarkContactAdapter adapter;
        if (mode == DarkContactMode.MODE_MODIFY) {
            adapter = new DarkContactAdapter(R.layout.item_dark_contact_modify, list);
        } else {
            adapter = new DarkContactAdapter(R.layout.item_dark_contact_select, list);
        }
        adapter.activityRef = new WeakReference<>(activity);
        adapter.mode = mode;
        return adapter;
    }

    @Override
    public void convert(BaseViewHolder holder, ContactInfo contactInfo) {
        if (mode == DarkContactMode.MODE_MODIFY) {
            bindModify(holder, contactInfo);
        } else {
            bindSelect(holder, contactInfo);
        }
    }

    /**
     * Both the state line and the button label come from one STATE_SET check: a set contact shows
     * its theme and one label, an unset contact shows the not-set string and the other.
     */
    private void bindModify(BaseViewHolder holder, ContactInfo contactInfo) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPhoneNum = holder.getView(R.id.tv_phone_number);
        TextView tvState = holder.getView(R.id.tv_state);
        TextView btnModify = holder.getView(R.id.btn_modify);

        tvName.setText(contactInfo.getName());
        tvPhoneNum.setText(contactInfo.getPhoneNum());
        tvState.setText(contactInfo.getState() == ContactInfo.STATE_SET ? contactInfo.getTheme() : mContext.getString(R.string.contact_theme_no_set));
        btnModify.setText(contactInfo.getState() == ContactInfo.STATE_SET ? "修改" : "设置");

        // The button's current text is passed to ClickTracker before AdvertisementJumper.jump
        // runs. The Activity is then finished only if the weak reference still holds it.
        btnModify.setOnClickListener(v -> {
            ClickTracker.trackClick("我的主题", btnModify.getText().toString(), "联系人");
            AdvertisementJumper.jump(7, mContext);
            if (activityRef.get() != null) {

                activityRef.get().finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The position is taken when the tap happens, so a moved row reports its current index, or
        // -1 (RecyclerView.NO_POSITION) during a pending layout.
        holder.itemView.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), contactInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Unlike the light variant, an unselected name is white. A selected row turns all three texts
     * to textPurple, and an unselected row shows the number and state in gray.
     */
    private void bindSelect(BaseViewHolder holder, ContactInfo contactInfo) {
        int textPurple = Color.parseColor("#B845F4");
        int textGray = Color.parseColor("#717070");
        int textWhite = Color.WHITE;

        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPhoneNum = holder.getView(R.id.tv_phone_number);
        TextView tvState = holder.getView(R.id.tv_state);
        ImageView ivSelect = holder.getView(R.id.iv_select);

        tvName.setText(contactInfo.getName());
        tvPhoneNum.setText(contactInfo.getPhoneNum());
        tvState.setText(contactInfo.getState() == ContactInfo.STATE_SET ? contactInfo.getTheme() : mContext.getString(R.string.contact_theme_no_set));
        ivSelect.setSelected(contactInfo.isSelect());

        tvName.setTextColor(contactInfo.isSelect() ? textPurple : textWhite);
        tvPhoneNum.setTextColor(contactInfo.isSelect() ? textPurple : textGray);
        tvState.setTextColor(contactInfo.isSelect() ? textPurple : textGray);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Flips only this contact's flag and leaves the other rows unchanged, so selection
                // is cumulative. The listener is told before the redraw.
                boolean select = contactInfo.isSelect();
                contactInfo.setSelect(!select);
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(), contactInfo);
                }
                // Rebinding every row refreshes the check mark and text colours for the new flag.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, ContactInfo info);
    }

}
