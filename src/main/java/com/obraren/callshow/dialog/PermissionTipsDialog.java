/*
 * Shows a list of permissions still to be granted and drives their repair through a
 * RepairController. The list starts from PermissionLauncher's defaults and is filtered in
 * initView. The filtered list is then shared by the adapter and the controller. The controller is
 * created on the first onResume with closeDialog as its close callback and is started again on
 * every resume. Every dismiss posts event 1 and reports a close click. The static show method
 * opens PermissionRetainDialog rather than this class.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.test.rommatch.adapters.PermissionListAdapter;
import com.test.rommatch.dialog.PermissionRetainDialog;
import com.test.rommatch.entity.AutoPermission;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;

import java.util.ArrayList;

import unnamed.PermissionFilter;
import unnamed.EventPoster;
import unnamed.PermissionManager;
import unnamed.ChannelProvider;
import unnamed.PermissionCleaner;
import unnamed.PermissionLauncher;
import unnamed.PermissionInitializer;
import unnamed.RepairController;

public class PermissionTipsDialog extends BaseDialog {
    public static final int SHOW_THRESHOLD;
    public PermissionListAdapter adapter;
    /**
     * Replaced by the filtered list in initView. That filtered list is the one later passed to
     * repairController.start and handleRepair.
     */
    public ArrayList<AutoPermission> permissions = PermissionLauncher.getDefaultPermissions();
    public Runnable closeListener;
    public AlertDialog alertDialog;
    public AutoPermission currentPermission;
    /**
     * Created lazily on the first onResume and then reused, so later resumes restart the same
     * controller.
     */
    public RepairController repairController;

    static {
        // the channel checks do not affect the value
        if (!TextUtils.equals("141007", ChannelProvider.getChannel())) {
            TextUtils.equals("141058", ChannelProvider.getChannel());
        }
        SHOW_THRESHOLD = 0;
    }

    public PermissionTipsDialog() {}

    public PermissionTipsDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Shows PermissionRetainDialog with the runnable, not an instance of this class, and reports
     * code 15.
     */
    public static void show(FragmentActivity activity, Runnable runnable) {
        PermissionRetainDialog.show(activity, runnable);
        PermissionInitializer.report("视频详情页", 15);
    }

    private void reportClick(String click) {
        PermissionInitializer.report("视频详情页", 2, click);
    }

    /**
     * Calls the overridden dismiss, so closing through here also posts event 1 and reports the
     * close click after the listener runs.
     */
    private void closeDialog() {
        if (this.closeListener != null) {
            this.closeListener.run();
        }

        this.dismiss();
    }

    public void setOnCloseListener(Runnable listener) {
        this.closeListener = listener;
    }

    /**
     * Every call to this method, from the close button, from closeDialog or from the base class,
     * posts event 1 and reports "关闭" before the base dismiss.
     */
    @Override
    public void dismiss() {
        EventPoster.post(1);
        this.reportClick("关闭");
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permissiontps;
    }

    @Override
    public void onDestroy() {
        PermissionCleaner.clean();
        super.onDestroy();
    }

    @Override
    public void initView(View view) {
        this.setTopMargin(0);
        this.bindClick(R.id.dialog_permissiontps_close);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_permissiontps_top_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Filtering happens before the adapter is built, so the adapter shows exactly the entries
        // later passed to the controller.
        this.permissions = PermissionFilter.filter(this.permissions);
        this.adapter = new PermissionListAdapter(this.permissions, false);
        recyclerView.setAdapter(this.adapter);
        this.bindClick(R.id.dialog_permissiontps_repair);
    }

    @Override
    public void onResume() {
        // Marked active on every resume, before the controller starts.
        PermissionManager.setActive(true);
        if (this.repairController == null) {
            // The closeDialog reference lets the controller close the dialog through the listener
            // path.
            this.repairController = new RepairController(this.adapter, this, this::closeDialog);
        }

        // Width is 305dp and height wraps.
        this.setSize(SizeUtils.dp2px(305.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Called on every resume, including returns from other screens, with the filtered list.
        this.repairController.start(this.permissions);
        super.onResume();
    }

    @Override
    public void onClick(int viewId) {
        // dismiss already reports the close click, and event 20 is posted after it.
        if (viewId == R.id.dialog_permissiontps_close) {
            this.dismiss();
            EventPoster.post(20);
        }

        if (viewId == R.id.dialog_permissiontps_repair) {
            this.reportClick("继续修复");
            // A false result from handleRepair closes the dialog and runs the listener. A null
            // controller makes the click do nothing beyond the report.
            if (this.repairController != null && !this.repairController.handleRepair(this.permissions)) {
                this.closeDialog();
            }
        }
    }
}
