// Stand-in for the maker's scene SDK (not fetched): the sign-in welfare page.
// It shows a plain page that names the scene; the SDK's own content can't be had here.
package com.obraren.sceneadsdk.support.functions.sign_fuli.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SceneSdkSignFragment extends Fragment {

    public static SceneSdkSignFragment newInstance() {
        return new SceneSdkSignFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setGravity(Gravity.CENTER);
        page.setText("现金签到");
        return page;
    }
}
