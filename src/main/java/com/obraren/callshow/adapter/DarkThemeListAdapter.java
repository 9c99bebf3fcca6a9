package com.obraren.callshow.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.List;

import unnamed.LogUtils;
import unnamed.ThemeResultHandler;

/**
 * Types 1, 2, 6 and 8 all use one layout and one binder. darkMode and activity pass straight
 * through to ThemeResultHandler.bindThemeItem.
 */
public class DarkThemeListAdapter extends BaseMultiItemQuickAdapter<ThemeData, BaseViewHolder> {

    public boolean darkMode;
    public Activity activity;

    public DarkThemeListAdapter(List<ThemeData> data, boolean darkMode, Activity activity) {
        super(data);
        addItemType(1, R.layout.item_dark_theme_list);
        addItemType(2, R.layout.item_dark_theme_list);
        addItemType(8, R.layout.item_dark_theme_list);
        addItemType(6, R.layout.item_dark_theme_list);
        this.darkMode = darkMode;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        // item must be non-null, since getName is called before the type switch.
        LogUtils.debug("*** name = " + item.getName());
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 6:
            case 8:
                ThemeResultHandler.bindThemeItem(helper, item, darkMode, activity);
                break;
            default:
        }
    }

    private void bindPlaceholder(BaseViewHolder vh, ThemeData item) {
    }
}
