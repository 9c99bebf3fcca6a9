/*
 * Only posts an event to the default EventBus; if no subscriber for code 28 is registered, the
 * click has no visible effect.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import unnamed.MessageEvent;

/**
 * Tells the user the local video is set; "done" ends the page (event 28).
 */
public class LocalVideoSetCompleteFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_video_set_complete;
    }

    @Override
    public void initView(Bundle arguments) {
        findViewById(R.id.btn_complete).setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(28)));
    }
}
