/*
 * Starts playback as soon as the view is set up. Looping is set in the prepared callback because
 * the MediaPlayer exists only then. The set button posts the same path that is playing.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.widget.VideoView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import unnamed.MessageEvent;

/**
 * Plays the picked local video (argument "path") in a loop; "set" asks the page (event 26) to make
 * it the call show.
 */
public class LocalVideoPlayFragment extends BaseFragment {

    public VideoView videoView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local_video_play;
    }

    @Override
    public void initView(Bundle arguments) {
        String path = arguments.getString("path");
        videoView = findViewById(R.id.video_view);
        // VideoView has no looping setter, so looping is set on the MediaPlayer handed to
        // onPrepared.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setVideoPath(path);
        // Calling start before preparation is allowed; playback begins once the video is ready.
        videoView.start();
        findViewById(R.id.btn_set).setOnClickListener(v -> EventBus.getDefault().post(new MessageEvent(26, path)));
    }
}
