package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

/**
 * The news tab (type 6). Its content comes from the maker's SDK, which isn't here: a plain page names the
 * scene, as the game and idiom tabs' stand-ins do.
 */
public class NewsFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene_page;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.scene_name)).setText("资讯");
    }
}
