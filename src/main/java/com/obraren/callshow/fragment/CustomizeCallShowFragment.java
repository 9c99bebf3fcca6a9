package com.obraren.callshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.CustomizeCallShowSuccessActivity;
import com.obraren.callshow.base.base.BaseFragment;

import java.io.IOException;
import java.io.InputStream;

import unnamed.CallShowThemeManager;
import unnamed.FileUtil;
import unnamed.ToastUtil;

/**
 * The customize call show tab (type 5002): the system's picker chooses a local video, which is
 * copied into the app's video folder and played by CustomizeCallShowSuccessActivity.
 */
public class CustomizeCallShowFragment extends BaseFragment {

    /**
     * Tells this result apart from others; onActivityResult ignores every other code.
     */
    public static final int REQUEST_PICK_VIDEO = 2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customize_call_show;
    }

    @Override
    public void initView(Bundle arguments) {
        findViewById(R.id.btn_pick_video).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), REQUEST_PICK_VIDEO));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancelled picks and a missing Uri return quietly with no toast.
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The name is the current time in milliseconds, so each pick gets its own file.
        String path = CallShowThemeManager.getRecordVideoPath(String.valueOf(System.currentTimeMillis()));
        // try-with-resources closes the stream; openInputStream can also return null.
        try (InputStream in = requireContext().getContentResolver().openInputStream(data.getData())) {
            // Only this branch returns early; a null stream, a false copy or an IOException all
            // fall through to the toast.
            if (in != null && FileUtil.copyStream(in, path)) {
                startActivity(new Intent(getActivity(), CustomizeCallShowSuccessActivity.class).putExtra("video_path", path));
                return;
            }
        } catch (IOException ignored) {
        }
        ToastUtil.show("视频读取失败，请重新选择");
    }
}
