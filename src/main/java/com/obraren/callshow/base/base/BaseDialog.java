/*
 * Dialog fragment that holds its host activity through a weak reference. show(tag) adds itself
 * with a fragment transaction committed allowing state loss. dismiss clears that reference and
 * also dismisses allowing state loss. onCreateView removes the title and inflates getLayoutId;
 * onViewCreated then calls initView, so ids passed to bindClick are found only from that point on.
 * Clicks reach onClick(int) after passing through onClick(View), which also reports them to
 * SensorsData. The window setters do nothing until the dialog and its window exist.
 */
package com.obraren.callshow.base.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

/**
 * Dialog fragment added through a weakly held host activity. Subclasses register clickable ids
 * with bindClick, and clicks arrive as onClick(id).
 */
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set through setListener, using the cancel and confirm callbacks of DialogListener. Nothing
     * in this class calls it.
     */
    public DialogListener listener;

    /**
     * Set only by the activity constructor. dismiss clears it, so the host is no longer referenced
     * once the dialog closes.
     */
    public WeakReference<FragmentActivity> activityRef;

    public abstract int getLayoutId();

    public void initView(View rootView) {
    }

    public void onClick(@IdRes int id) {
    }

    /**
     * A public no-argument constructor lets the fragment framework recreate the dialog.
     * activityRef stays null in that case.
     */
    public BaseDialog() {
    }

    public BaseDialog(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }
    public String getTagName() {
        return getClass().getSimpleName();
    }
    /**
     * If the activity has been garbage collected, nothing is shown. commitAllowingStateLoss lets
     * the add go through after the host has saved its state, but such an add is not restored
     * later.
     */
    public void show(String tag) {
        if (activityRef.get() == null) {
            return;
        }

        FragmentTransaction transaction = activityRef.get().getSupportFragmentManager().beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Checked for null because the no-argument constructor never sets the reference.
        if (activityRef != null) {
            activityRef.clear();
        }
        dismissAllowingStateLoss();
    }

    /**
     * width and height go to Window.setLayout, for example ViewGroup.LayoutParams.MATCH_PARENT or
     * a pixel size. The call is ignored before the dialog is created.
     */
    public void setSize(int width, int height) {
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(width, height);
    }

    public void setBackgroundColor(@ColorInt int color) {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setDimAmount(float dimAmount) {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setDimAmount(dimAmount);
    }

    /**
     * Sets the window's gravity; call it once the dialog exists.
     */
    public void setGravity(int gravity) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().setGravity(gravity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the view is inflated, because window features must
        // be set before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The two-argument inflate attaches the view to container only when container is not null.
        return inflater.inflate(getLayoutId(), container);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initView receives the inflated root view. Subclasses look up views and call bindClick
        // there.
        initView(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Nullable
    public final <T extends View> T findViewById(@IdRes int id) {
        // Returns null before onCreateView or after the view is destroyed. bindClick relies on
        // this to skip ids it cannot find.
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The view is turned into its id for the subclass hook, and then the click is recorded.
        onClick(v.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Ids not found in the current view are ignored. Call this only after the view is created.
     */
    public void bindClick(@IdRes int id) {
        View viewById = findViewById(id);
        if (viewById == null) {
            return;
        }

        viewById.setOnClickListener(this);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public interface DialogListener {

        void onCancel();

        void onConfirm();
    }

    /**
     * Fragment被SensorsData调用，以注入埋点代码
     *
     * @param hidden whether this Fragment is hidden
     */
    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }
    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Moves the dialog down from the top of its gravity; call it once the dialog exists.
     */
    public void setTopMargin(int px) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The attributes are read, changed and written back, because the window applies changes
        // only in setAttributes. For example, with top gravity and px 40, the dialog sits 40
        // pixels below the top.
        params.y = px;
        window.setAttributes(params);
    }

    /**
     * style is a style resource that holds the window's enter and exit animations.
     */
    public void setAnimStyle(int style) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().setWindowAnimations(style);
    }
}
