/*
 * Binds the theme list grid. All four registered types share item_dark_theme_list, and each bind
 * is delegated to ThemeResultHandler.bindThemeItem with the darkMode and activity fixed at
 * construction. Every bind also logs the item's name.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.List;

import unnamed.LogUtils;
import unnamed.ThemeResultHandler;

public class DarkThemeListAdapter extends BaseMultiItemQuickAdapter<ThemeData, BaseViewHolder> {

    public boolean darkMode;
    public Activity activity;

    public DarkThemeListAdapter(List<ThemeData> data, boolean darkMode, Activity activity) {
        super(data);
        addItemType(ThemeData.TYPE_VIDEO, R.layout.item_dark_theme_list);
        addItemType(ThemeData.TYPE_PICTURE, R.layout.item_dark_theme_list);
        addItemType(ThemeData.TYPE_STORE_HIDE_VIDEO, R.layout.item_dark_theme_list);
        addItemType(ThemeData.TYPE_ADVERTISEMENT_FLOW, R.layout.item_dark_theme_list);
        this.darkMode = darkMode;
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        LogUtils.debug("*** name = " + item.getName());
        // Flow advertisements are bound by the same handler as video and picture items. Any other
        // view type reaches the empty default and is left unbound.
        switch (helper.getItemViewType()) {
            case ThemeData.TYPE_VIDEO:
            case ThemeData.TYPE_PICTURE:
            case ThemeData.TYPE_ADVERTISEMENT_FLOW:
            case ThemeData.TYPE_STORE_HIDE_VIDEO:
                ThemeResultHandler.bindThemeItem(helper, item, darkMode, activity);
                break;
            default:
        }
    }
}
