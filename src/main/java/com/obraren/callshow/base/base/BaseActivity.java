/*
 * Base activity that sets up the screen and owns a single loading dialog. onCreate removes the
 * title bar, inflates the layout from getLayoutId unless it is -1, binds ButterKnife views, then
 * calls initData, which by default forwards to initView. Each show method dismisses any dialog
 * still showing before creating a new one, and dismissing waits 100 ms. onDestroy closes the
 * dialog and unbinds views. getResources keeps the font scale at 1.0 or 1.15, and pause and resume
 * are reported to MobclickAgent.
 */
package com.obraren.callshow.base.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.obraren.callshow.base.dialog.LoadingDialog;

import unnamed.ExecutorUtils;
import unnamed.StatusBarUtils;
import unnamed.ThreadUtils;

public abstract class BaseActivity extends AppCompatActivity {

    public Unbinder unbinder;

    public abstract int getLayoutId();

    public void initData(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    public void initView(Bundle savedInstanceState) {
    }

    /**
     * Holds at most one dialog. The show methods replace it, and dismissLoadingDialog and
     * onDestroy set it back to null.
     */
    public LoadingDialog loadingDialog;

    /**
     * touchBack is passed straight to the LoadingDialog constructor. The one-argument overload
     * always passes false.
     */
    public void showLoadingDialog(String msg, boolean touchBack) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
        loadingDialog = new LoadingDialog(this, msg, touchBack);
        loadingDialog.showDialog();
    }


    public void setStatusBarColor(@ColorInt int color) {
        StatusBarUtils.setColor(getActivity(), color);
    }

    public void dismissLoadingDialog() {
        // After 100 ms the field is read into a local. A dialog shown during that wait is
        // therefore the one dismissed. The field is set to null right after the dismiss is handed
        // to ExecutorUtils, without waiting for it to run.
        ThreadUtils.postDelayed(() -> {
            LoadingDialog dialog = loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                ExecutorUtils.execute(() -> {
                    dialog.dismissDialog();
                });
                loadingDialog = null;
            }
        }, 100);

    }

    public Activity getActivity() {
        return this;
    }

    public String getTagName() {
        return getClass().getSimpleName();
    }



    /**
     * Shows the dialog with a null message.
     */
    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();    //限制app字体大小跟随系统字体大小调节
        // Any scale other than 1 is replaced. For example, a system scale of 1.3 becomes 1.15, and
        // 0.85 becomes 1.0, because setToDefaults leaves fontScale at 1.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            if (resources.getConfiguration().fontScale > 1.0f) {
                configuration.fontScale = 1.15f;
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutID = getLayoutId();
        // A layout id of -1 means no content view is set here. ButterKnife still binds after it.
        if (layoutID != -1) {
            setContentView(layoutID);
        }

        unbinder = ButterKnife.bind(this);
        // Runs after binding, so bound views can be used in initData and initView.
        initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // The loading dialog is dismissed at once, before unbinding and before the activity is torn down.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
        loadingDialog = null;
        // unbinder stays null if onCreate did not reach the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
    }

    public void showLoading(String msg) {
        showLoadingDialog(msg);
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        // Does nothing when no view has focus, because the keyboard is hidden through the focused
        // view's window token.
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showLoadingDialog(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissDialog();
        }
        loadingDialog = new LoadingDialog(this, msg, false);
        loadingDialog.showDialog();
    }
}
