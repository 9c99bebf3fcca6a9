package com.obraren.callshow.fragment;

/**
 * The SDK web page tab (type 10); its argument redirectDto names the page (a webview protocol).
 */
public class SceneSdkWebFragment extends TabWebFragment {
}
