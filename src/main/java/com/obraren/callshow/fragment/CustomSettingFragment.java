/*
 * Shows a style radio group and a three-column grid of the themes CallShowThemeManager lists. The
 * selection listener tracks at most one audio theme in selectedAudio. Save writes the style and
 * audio id to LocalPrefs, then shows the success dialog with save type 1. onVisible reloads the
 * grid and clears the pick.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.AudioSelectAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.dialog.SaveCustomSuccessDialog;

import unnamed.CallShowThemeManager;
import unnamed.LocalPrefs;

/**
 * The custom setting tab (type 104): the answer/hang-up style and the audio, picked from the
 * user's themes, are saved, then SaveCustomSuccessDialog shows.
 */
public class CustomSettingFragment extends BaseFragment {

    public AudioSelectAdapter audioAdapter;
    public ThemeData selectedAudio;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_custom_setting;
    }

    @Override
    public void initView(Bundle arguments) {
        RadioGroup styleGroup = findViewById(R.id.radio_group_answer);
        RecyclerView audioList = findViewById(R.id.rv_audio);
        audioList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        audioAdapter = AudioSelectAdapter.newInstance(CallShowThemeManager.getThemeList());
        // Selecting stores the theme and deselecting clears it, so selectedAudio is the last
        // selected item or null.
        audioAdapter.setOnItemSelectListener((data, select) -> selectedAudio = select ? data : null);
        audioList.setAdapter(audioAdapter);
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            LocalPrefs.putString("customAnswerStyle",
                    styleGroup.getCheckedRadioButtonId() == R.id.radio_answer_slide ? "slide" : "classic");
            // null is passed when no audio is picked.
            LocalPrefs.putString("customAudioThemeId", selectedAudio == null ? null : selectedAudio.getId());
            SaveCustomSuccessDialog.show(requireActivity()).setSaveType(1);
        });
    }

    /**
     * Themes set since the last visit are listed anew, with none picked.
     */
    @Override
    public void onVisible() {
        // audioAdapter is null before initView, so an early onVisible does nothing.
        if (audioAdapter != null) {
            // The old pick is cleared first because it may not be in the reloaded list.
            selectedAudio = null;
            audioAdapter.setNewData(CallShowThemeManager.getThemeList());
        }
    }
}
