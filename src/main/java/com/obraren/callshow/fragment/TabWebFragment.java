/*
 * Loads one page into a WebView with JavaScript on, taking the address from the redirectDto JSON
 * argument during initView. Setting a WebViewClient keeps link navigation inside this view.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web page tab (type 1); its argument redirectDto names the page: its first redirectUrl, a URL
 * or a scene protocol whose param.htmlUrl is the page.
 */
public class TabWebFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A missing key, an empty redirectUrl array or malformed JSON throws JSONException, which
        // is swallowed, so the WebView stays blank.
        try {
            JSONArray urls = new JSONObject(getArguments().getString("redirectDto")).getJSONArray("redirectUrl");
            String url = urls.getString(0);
            if (url.trim().startsWith("{")) {
                url = new JSONObject(url).getJSONObject("param").getString("htmlUrl");
            }
            webView.loadUrl(url);
        } catch (JSONException ignored) {
        }
    }
}
