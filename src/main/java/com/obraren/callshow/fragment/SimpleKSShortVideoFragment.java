/*
 * Inflates the shared scene page layout and writes a fixed label into its scene_name text view; it
 * loads nothing and reacts to nothing.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

/**
 * The short-video tab (type 106): a plain page that names the scene.
 */
public class SimpleKSShortVideoFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scene_page;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.scene_name)).setText("短视频");
    }
}
