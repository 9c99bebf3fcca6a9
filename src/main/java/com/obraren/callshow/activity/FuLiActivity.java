/*
 * Shows a cash sign-in page with a white status bar and a titled action bar, and hosts the scene
 * ad SDK's sign-in fragment in fl_fragment.
 */
package com.obraren.callshow.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.sceneadsdk.support.functions.sign_fuli.fragment.SceneSdkSignFragment;

/**
 * @Describe 福利页面
 */
public class FuLiActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;

    private void setupActionBar() {
        mActionBar.setTitle("现金签到");
        // Dark grey title text and a black back icon are used because the status bar above them is
        // white.
        mActionBar.setTextColor(Color.parseColor("#333333"));
        mActionBar.setBackButtonImg(R.drawable.action_bar_back_black);
        // Back button clicks go to onClick, where the iv_back case closes the page with finish.
        mActionBar.setBackButtonOnClickListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusBarColor(Color.WHITE);
        setupActionBar();
        // 以fragment的形式加载签到页
        // commitAllowingStateLoss does not throw if the activity state was already saved. The
        // sign-in fragment is added to fl_fragment on a first start; a restored one is kept.
        if (savedInstanceState == null) {
            SceneSdkSignFragment fragment = SceneSdkSignFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment,fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fu_li;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
        // Runs after the switch for every click, including ids with no matching case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
