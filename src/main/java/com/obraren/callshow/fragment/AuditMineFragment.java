/*
 * Shows the app version and sends each of five menu entries to its own screen through
 * AdvertisementJumper. tvVersion is filled by the generated binding, and onClick receives clicks
 * only for the ids listed in its annotation.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

import unnamed.AdvertisementJumper;
import unnamed.DeviceInfo;

public class AuditMineFragment extends BaseFragment {

    @BindView(R.id.tv_version)
    public TextView tvVersion;

    @Override
    public void initView(Bundle savedInstanceState) {
        // tvVersion must already be bound here, since it is used without a null check.
        String versionName = DeviceInfo.getVersionName(requireContext());
        tvVersion.setText(versionName);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_audit_mine;
    }

    @OnClick({R.id.tv_mine_fixtool, R.id.tv_mine_setting, R.id.tv_mine_feedback, R.id.tv_mine_privacy, R.id.tv_mine_service})
    public void onClick(View view) {
        // Each listed id maps to exactly one destination, and any other id does nothing. Every
        // destination gets getActivity(), which is null once the fragment is detached.
        switch (view.getId()) {
            case R.id.tv_mine_fixtool:
                AdvertisementJumper.openFixTool(getActivity());
                break;
            case R.id.tv_mine_feedback:
                AdvertisementJumper.openFeedback(getActivity());
                break;
            case R.id.tv_mine_setting:
                AdvertisementJumper.openSetting(getActivity());
                break;
            case R.id.tv_mine_privacy:
                AdvertisementJumper.jumpToPrivacyPolicy(getActivity());
                break;
            case R.id.tv_mine_service:
                AdvertisementJumper.jumpToUserProtocol(getActivity());
                break;
            default:
                break;
        }
    }
}
