// Stand-in for the maker's scene SDK (not fetched): the idiom answer page.
// It shows a plain page that names the scene; the SDK's own content can't be had here.
package com.obraren.sceneadsdk.support.functions.idiom_answer;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class IdiomAnswerFragment extends Fragment {

    public static IdiomAnswerFragment newInstance() {
        return new IdiomAnswerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(inflater.getContext());
        page.setGravity(Gravity.CENTER);
        page.setText("成语答题");
        return page;
    }
}
