/*
 * Binds ContactInfo rows in one of two forms, fixed when newInstance builds the adapter: a modify
 * row with a set/modify button, or a select row with a check mark and highlight colours.
 * newInstance picks the layout from the mode and stores that same mode, and convert branches on
 * it, so the layout and the binder agree. In select mode a tap toggles only that contact's own
 * isSelect flag, so several contacts can be selected at once. In both modes row taps are reported
 * to the OnItemClickListener with the adapter position.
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
public class ContactAdapter extends BaseQuickAdapter<ContactInfo, BaseViewHolder> {

    /**
     * Only MODE_MODIFY is tested anywhere, so any other int, not just MODE_SELECT, gets the select
     * layout and binding.
     */
    public interface ContactMode {
        int MODE_SELECT = 0;
        int MODE_MODIFY = 1;
    }

    /**
     * Set by newInstance for this adapter alone, so a later call in the other mode leaves the
     * adapters already shown as they are.
     */
    public int mode;
    /**
     * Held weakly so the adapter does not keep the hosting Activity alive. Only newInstance sets
     * it, and the modify button's handler reads it.
     */
    public WeakReference<Activity> activityRef;
    public OnItemClickListener listener;

    /**
     * Building through this constructor leaves mode at 0 (MODE_SELECT) and activityRef unset;
     * newInstance fills in both.
     */
    public ContactAdapter(int layoutResId, @Nullable List<ContactInfo> data) {
        super(layoutResId, data);
    }

    public static ContactAdapter newInstance(List<ContactInfo> list, int mode, Activity activity) {
        ContactAdapter adapter;
        if (mode == ContactMode.MODE_MODIFY) {
            adapter = new ContactAdapter(R.layout.contact_modify_item, list);
        } else {
            adapter = new ContactAdapter(R.layout.contact_select_item, list);
        }
        adapter.activityRef = new WeakReference<>(activity);
        adapter.mode = mode;
        return adapter;
    }

    @Override
    public void convert(BaseViewHolder holder, ContactInfo contactInfo) {
        if (mode == ContactMode.MODE_MODIFY) {
            bindModify(holder, contactInfo);
        } else {
            bindSelect(holder, contactInfo);
        }
    }

    /**
     * The same ContactInfo.STATE_SET test picks both the state text (the theme name or the not-set
     * string) and the button label, so the two always match.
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

        // Logs the click with the button's current label, calls AdvertisementJumper.jump, then
        // finishes the hosting Activity if it has not been collected.
        btnModify.setOnClickListener(v -> {
            ClickTracker.trackClick("我的主题", btnModify.getText().toString(), "联系人");
            AdvertisementJumper.jump(7, mContext);
            if (activityRef.get() != null) {

                activityRef.get().finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // getAdapterPosition is read at click time, not bind time, so it follows row moves. It can
        // be RecyclerView.NO_POSITION (-1) while a layout update is pending.
        holder.itemView.setOnClickListener((v)->{
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), contactInfo);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The colours are parsed on every bind. A selected row uses textPurple for all three texts; an
     * unselected one uses black for the name and gray for the number and state.
     */
    private void bindSelect(BaseViewHolder holder, ContactInfo contactInfo) {
        int textPurple = Color.parseColor("#B845F4");
        int textGray = Color.parseColor("#717070");
        int textBlack = Color.parseColor("#333333");

        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPhoneNum = holder.getView(R.id.tv_phone_number);
        TextView tvState = holder.getView(R.id.tv_state);
        ImageView ivSelect = holder.getView(R.id.iv_select);

        tvName.setText(contactInfo.getName());
        tvPhoneNum.setText(contactInfo.getPhoneNum());
        tvState.setText(contactInfo.getState() == ContactInfo.STATE_SET ? contactInfo.getTheme() : mContext.getString(R.string.contact_theme_no_set));
        ivSelect.setSelected(contactInfo.isSelect());

        tvName.setTextColor(contactInfo.isSelect() ? textPurple : textBlack);
        tvPhoneNum.setTextColor(contactInfo.isSelect() ? textPurple : textGray);
        tvState.setTextColor(contactInfo.isSelect() ? textPurple : textGray);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only this contact's flag flips and the others keep theirs, which gives
                // multi-select. The listener sees the new flag before the list is redrawn.
                boolean select = contactInfo.isSelect();
                contactInfo.setSelect(!select);
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition(), contactInfo);
                }
                // Redraws every row so that the check mark and colours set in bindSelect match the
                // toggled flag.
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
