/*
 * Shows a permission repair screen that lists the app's permission items in a not-enabled group
 * and an enabled group, lets the user start each permission's own request, and offers a one-key
 * request of all permissions. initView reads the "onekey" extra into the static isOneKeyMode flag,
 * then wires the views through setupViews and setupBottomViews. Each onResume sets the one-key
 * panel, resets isOneKeyMode to false and calls showDialog, which rebuilds the list through
 * initData either directly or after the user answers a confirmation dialog. A row click stores the
 * chosen item in selectedPermission, and showDialog checks that item on the next resume. A dashed
 * line beside the list is sized from the not-enabled count and blinks through one shared
 * ValueAnimator that onPause cancels.
 */
package com.obraren.callshow.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.entity.AutoPermission;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.bean.PermissionItemInfo;
import com.obraren.callshow.dialog.SetDefaultDialerDialog;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.OnekeyFixConstraintLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AdController;
import unnamed.AdvertisementJumper;
import unnamed.ClickTracker;
import unnamed.DefaultAppChecker;
import unnamed.DeviceChecker;
import unnamed.DisplayUtils;
import unnamed.LocalPrefs;
import unnamed.PermissionExpandAdapter;
import unnamed.PermissionFilter;
import unnamed.PermissionHandler;
import unnamed.PermissionLauncher;
import unnamed.PermissionManager;
import unnamed.PermissionWatcher;
import unnamed.RingtoneSetter;
import unnamed.StatusBarUtils;

@SuppressLint("NonConstantResourceId")
public class FixToolActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so its value is shared across instances of this activity. initView sets it from the
     * intent, setupViews reads it to show the one-key panel and FAQ bubble, and both onResume and
     * the circle_out click clear it.
     */
    public static boolean isOneKeyMode;
    /**
     * Item whose request was last started from a row click. showDialog checks it on resume, and
     * the dialog buttons clear it to null after recording the outcome.
     */
    public PermissionItemInfo selectedPermission;
    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.one_key_fix_tv)
    public TextView mOneKeyFixTv;
    @BindView(R.id.one_key_tips_tv)
    public TextView mOneKeyTipsTv;
    @BindView(R.id.one_key_fix_layout)
    public View mOneKeyFixView;
    @BindView(R.id.fix_bottom_view)
    public ImageView mFixBottomView;
    @BindView(R.id.btn_set_call_show)
    public TextView mBtnSetCallshow;
    @BindView(R.id.view_all_permissions_allow)
    public View mAllPermissionsAllowView;
    @BindView(R.id.circle_out)
    public View mOneKeyBtn;
    @BindView(R.id.tv_faq_bubble)
    public TextView mFaqBubble;
    @BindView(R.id.view_one_key)
    public OnekeyFixConstraintLayout mOneKeyView;
    @BindView(R.id.view_fling_up)
    public TextView mFlingUpTv;
    @BindView(R.id.fix_line_dash_iv)
    public ImageView mLineDashIv;
    @BindView(R.id.expand_list_view)
    public ExpandableListView mExpandListView;
    /**
     * Created in setupViews; initData and updateLineDash dereference it, so setupViews must have
     * run before showDialog is first called.
     */
    public PermissionExpandAdapter permissionAdapter;
    /**
     * Built lazily by the first startDashAnimation call and reused afterwards; onPause cancels it.
     */
    public ValueAnimator dashAnimator;

    /**
     * Builds a list row for a permission id. Ids without a case below get no icon or name, only
     * the id and the granted flag.
     */
    private PermissionItemInfo createPermissionItem(int id) {
        PermissionItemInfo item = new PermissionItemInfo();
        item.setPermissionId(id);
        // Granted only when the status check returns GRANTED. showDialog makes the same test.
        item.setGranted(PermissionFilter.getPermissionStatus(this, id, 2) == PermissionFilter.GRANTED);
        switch (id) {
            case PermissionManager.FLOAT_WINDOW:
                item.setResId(R.mipmap.ic_permission_floatwindow);
                item.setName("展示来电视频");
                break;
            case PermissionManager.NOTIFICATION:
                item.setResId(R.mipmap.ic_permission_notify);
                item.setName("读取来电通知");
                break;
            case PermissionManager.AUTO_START:
                item.setResId(R.mipmap.ic_permission_autostart);
                item.setName("保持来电秀正常启动");
                break;
            case PermissionManager.MODIFY_SYSTEM_SETTINGS:
                // 系统设置
                item.setResId(R.mipmap.ic_permission_set_ring);
                item.setName("修改手机来电铃声");
                break;
            case PermissionManager.LOCK_SCREEN:
                // 锁屏展示
                item.setResId(R.mipmap.ic_permission_loacksrc);
                item.setName("锁屏展示来电秀");
                break;
            case PermissionManager.BACKGROUND_POPUP:
                // 弹出界面
                item.setResId(R.mipmap.ic_permission_background_jump);
                item.setName("允许后台弹出界面");
                break;
        }
        return item;
    }

    /**
     * 更新虚线长度
     */
    private void updateLineDash(int itemCount) {
        if (mLineDashIv == null) {
            return;
        }
        if (itemCount > 0) {
            // Height is 60 dp for each not-enabled row plus the adapter's header height; for
            // example, if dp2px turns 60 dp into 180 px, three rows give 540 px plus the header.
            mLineDashIv.getLayoutParams().height = DisplayUtils.dp2px(this, 60) * itemCount + permissionAdapter.getHeaderHeight();
            mLineDashIv.requestLayout();
            startDashAnimation();
        } else {
            // With no not-enabled rows the line is hidden and no animation is started.
            mLineDashIv.setVisibility(View.GONE);
        }
    }

    private void exitPage() {
        ClickTracker.trackClick("修复工具", "返回", "");
        finish();
    }

    private void setupActionBar() {
        mActionBar.setTitle("修复工具");
        mActionBar.setBackButtonOnClickListener(this);
        mActionBar.setBackButtonImg(R.drawable.action_bar_back_white);
        mActionBar.setActionBg(R.mipmap.ic_setting_faq);
        // The right action button shows the FAQ icon, and its clicks are handled in onClick under
        // btn_action_right.
        mActionBar.setActionButtonOnClickListener(this::onClick);
    }

    /**
     * 底部相关布局
     */
    private void setupBottomViews() {
        mFixBottomView.setOnClickListener(this);
        SpannableStringBuilder tipsSpan = new SpannableStringBuilder("为您自动解决99%权限问题");
        // Colors characters 6 to 8, the "99%" part of the text; the end index 9 is exclusive.
        tipsSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#EE4365")), 6, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mOneKeyTipsTv.setText(tipsSpan);
        mOneKeyFixTv.setOnClickListener(this);
    }

    private void setupViews() {
        setupActionBar();

        // The one-key panel appears only in one-key mode, while at least one permission is missing
        // and the device is not restricted.
        if (isOneKeyMode && !PermissionLauncher.isAllGranted() && !DeviceChecker.isRestricted()) {
            mOneKeyView.setVisibility(View.VISIBLE);
        } else {
            mOneKeyView.setVisibility(View.GONE);
        }
        if (isOneKeyMode) {
            mFaqBubble.setVisibility(View.VISIBLE);
        } else {
            mFaqBubble.setVisibility(View.GONE);
        }
        if (PermissionLauncher.isAllGranted()) {
            mAllPermissionsAllowView.setVisibility(View.VISIBLE);
        } else {
            mAllPermissionsAllowView.setVisibility(View.GONE);
        }

        // When the store-check flag is on, the set-call-show button is made invisible (only if
        // currently visible) and loses its click listener, so taps on it do nothing.
        if (CallShowApplication.getCallShowApplication().isStoreCheckHide()) {
            if (mBtnSetCallshow.getVisibility() == View.VISIBLE) {
                mBtnSetCallshow.setVisibility(View.INVISIBLE);
            }
            mBtnSetCallshow.setOnClickListener(null);
        } else {
            mBtnSetCallshow.setOnClickListener(this);
        }
        mOneKeyBtn.setOnClickListener(this);
        mOneKeyView.setOnDisplayListener(new OnekeyFixConstraintLayout.OnDisplayListener() {

            @Override
            public void onDisplayChanged(boolean isOneKey) {
                // Keeps the FAQ bubble in step with the one-key panel's own display state.
                mFaqBubble.setVisibility(isOneKey ? View.VISIBLE : View.GONE);
            }
        });
        mFlingUpTv.setOnClickListener(this);

        permissionAdapter = new PermissionExpandAdapter(this);
        mExpandListView.setAdapter(permissionAdapter);
        permissionAdapter.setOnPermissionClickListener(new PermissionExpandAdapter.OnPermissionClickListener() {
            @Override
            public void onPermissionClick(PermissionItemInfo info) {
                // The click is tracked before branching, so both the call-show row and system
                // permission rows are reported.
                ClickTracker.trackPermissionResult(true, false, PermissionManager.getPermissionName(info.getPermissionId()));
                // Id -1 is the synthetic call-show row built in initData. It has no system
                // permission, so it goes to the default phone app guide or sets the ringtone.
                // Selection is cleared so showDialog will not ask about it.
                if (info.getPermissionId() == -1) {
                    setSelectedPermission(null);
                    if (!DefaultAppChecker.isDefaultApp(FixToolActivity.this)) {
                        SetDefaultDialerDialog.show(FixToolActivity.this);
                    } else {
                        RingtoneSetter.setRingtone(FixToolActivity.this);
                    }
                } else {
                    setSelectedPermission(info);
                    // Request code 1001; onActivityResult refreshes permission status whatever the
                    // request code is.
                    PermissionManager.getInstance().requestPermission(FixToolActivity.this, 1001, info.getPermissionId());
                }
            }
        });
        mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so groups stay expanded as initData
                // left them.
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                return true; // 禁止点击组时展开/折叠
            }
        });
    }

    /**
     * 开启虚线动画
     */
    private void startDashAnimation() {
        if (dashAnimator == null) {
            // The keyframes 0,1,0,1,0,1,0 over 8000 ms fade the line in and out three times per
            // cycle, about 1333 ms per fade, and the cycle repeats without end.
            dashAnimator = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f, 1f, 0f);
            dashAnimator.setDuration(8000);
            dashAnimator.setRepeatCount(ValueAnimator.INFINITE);
            dashAnimator.addUpdateListener(animation -> {
                if (mLineDashIv != null) {
                    float alpha = (float) animation.getAnimatedValue();
                    mLineDashIv.setAlpha(alpha);
                }
            });
            dashAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The line is shown only while the animation runs.
                    if (mLineDashIv != null) mLineDashIv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A cancel from onPause also reaches onAnimationEnd, so the line stays hidden
                    // until startDashAnimation runs again.
                    if (mLineDashIv != null) mLineDashIv.setVisibility(View.GONE);
                }
            });
        }
        dashAnimator.start();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        List<String> groupNames = new ArrayList<>();
        List<List<PermissionItemInfo>> childItems = new ArrayList<>();
        List<PermissionItemInfo> unopenedList = new ArrayList<>();
        List<PermissionItemInfo> openedList = new ArrayList<>();
        // Only the map keys are used; the Boolean values are ignored because createPermissionItem
        // rechecks each grant status itself.
        Map<Integer, Boolean> permissionState = PermissionLauncher.getPermissionStates(this);
        for (Map.Entry<Integer, Boolean> item : permissionState.entrySet()) {
            PermissionItemInfo itemInfo = createPermissionItem(item.getKey());
            if (itemInfo.isGranted()) {
                openedList.add(itemInfo);
            } else {
                unopenedList.add(itemInfo);
            }
        }
        // 添加来电秀权限项
        if (PermissionLauncher.supportsCallShowReplace()) {
            PermissionItemInfo callShowItem = new PermissionItemInfo();
            callShowItem.setPermissionId(-1);
            callShowItem.setResId(R.mipmap.ic_permission_call);
            callShowItem.setName("替换来电界面");
            if (DefaultAppChecker.isDefaultApp(this)) {
                callShowItem.setGranted(true);
                openedList.add(callShowItem);
            } else {
                callShowItem.setGranted(false);
                unopenedList.add(callShowItem);
                // Hides the one-key panel when the call-show row is the sole not-enabled item, for
                // example when every system permission is granted but the app is not the default
                // phone app.
                if (unopenedList.size() == 1) {
                    mOneKeyView.setVisibility(View.GONE);
                }
            }
        }

        // Not-enabled comes first, then enabled; an empty group is left out, so the adapter holds
        // zero to two groups.
        if (!unopenedList.isEmpty()) {
            groupNames.add("未开启");
            childItems.add(unopenedList);
        }
        if (!openedList.isEmpty()) {
            groupNames.add("已开启");
            childItems.add(openedList);
        }
        // 更新适配器
        permissionAdapter.setData(groupNames, childItems);
        mExpandListView.setAdapter(permissionAdapter);
        // 展开所有组
        for (int i = 0; i < permissionAdapter.getGroupCount(); i++) {
            mExpandListView.expandGroup(i);
        }
        // 延迟更新虚线长度
        mExpandListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLineDash(unopenedList.size());
            }
        }, 500);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code, both 100 from the one-key buttons and 1001 from a row
        // click, so status is refreshed after any permission screen returns.
        PermissionManager.setNeedRefresh(true);
        PermissionManager.getInstance().updateStatus();
        // The ad listener is cleared before the refresh and preload.
        AdController.getInstance().setListener(null);
        AdController.getInstance().refresh();
        AdController.getInstance().preload();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitPage();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Both circle_out and one_key_fix_tv request all permissions with code 100, but only
        // circle_out clears isOneKeyMode first; btn_action_right also hides the FAQ bubble and
        // stores that the FAQ was opened.
        switch (v.getId()) {
            case R.id.iv_back:
                exitPage();
                break;

            case R.id.btn_set_call_show:
                ClickTracker.trackClick("修复工具", "去设置来电秀", "");
                AdvertisementJumper.jump(7, this);
                break;
            case R.id.fix_bottom_view:
                ClickTracker.trackClick("修复工具", "常见问题", "");
                AdvertisementJumper.openFaq(this);
                break;
            case R.id.btn_action_right:
                ClickTracker.trackClick("修复工具", "常见问题", "");
                AdvertisementJumper.openFaq(this);
                mFaqBubble.setVisibility(View.GONE);
                LocalPrefs.setFaqClicked(true);
                break;
            case R.id.one_key_fix_tv:
                AdController.getInstance().refresh();
                PermissionManager.getInstance().requestAllPermissions(this, 100);
                break;
            case R.id.circle_out:
                isOneKeyMode = false;
                AdController.getInstance().refresh();
                PermissionManager.getInstance().requestAllPermissions(this, 100);
                break;
            case R.id.view_fling_up:
                mOneKeyView.flingUp();
                break;
        }
        // Runs after every branch, including ids with no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dashAnimator != null) {
            // Stops the blinking, and through onAnimationEnd also hides the dash line.
            dashAnimator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A restricted device or a fully granted state hides the panel whatever the mode.
        if (DeviceChecker.isRestricted() || PermissionLauncher.isAllGranted()) {
            mOneKeyView.setVisibility(View.GONE);
        } else if (isOneKeyMode) {
            mOneKeyView.setVisibility(View.VISIBLE);
        } else {
            mOneKeyView.setVisibility(View.GONE);
        }
        // Cleared after use, so later resumes hide the panel unless initView sets the flag again.
        isOneKeyMode = false;
        if (PermissionLauncher.isAllGranted()) {
            mAllPermissionsAllowView.setVisibility(View.VISIBLE);
        } else {
            mAllPermissionsAllowView.setVisibility(View.GONE);
        }
        AdController.getInstance().refresh();
        PermissionWatcher.checkPermissionChange();
        // Runs on every resume, so the list is rebuilt each time the user comes back, for example
        // from a system settings screen.
        showDialog();
    }

    public void showDialog() {
        // False when nothing is selected; otherwise true only if the selected permission now
        // reports GRANTED.
        boolean permissionIsAllow = selectedPermission != null ? PermissionFilter.getPermissionStatus(this, selectedPermission.getPermissionId(), 2) == PermissionFilter.GRANTED : false;
        // Example: the user taps the FLOAT_WINDOW row, grants it and returns; the status is
        // GRANTED, so the list is rebuilt and a success is tracked without any dialog.
        if (selectedPermission == null || permissionIsAllow) {
            initData();
            if (selectedPermission != null) {
                ClickTracker.trackPermissionResult(false, true, PermissionManager.getPermissionName(selectedPermission.getPermissionId()));
            }
            return;
        }

        // Reached only when a permission is selected but still not reported as granted, so the
        // user is asked whether they turned it on.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否已开启【" + PermissionManager.getPermissionName(selectedPermission.getPermissionId()) + "】权限？");
        builder.setPositiveButton("已经开启", (dialog, which) -> {
            // Guards against a selection that was already cleared, in which case nothing is
            // recorded.
            if (selectedPermission == null) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }

            // Records the user's confirmation in prefs per id. NOTIFICATION has no flag and only gets
            // the tracking event.
            if (selectedPermission.getPermissionId() == PermissionManager.FLOAT_WINDOW) {
                LocalPrefs.putBoolean("float_window_permission", true);
            } else if (selectedPermission.getPermissionId() == PermissionManager.AUTO_START) {
                LocalPrefs.putBoolean("cm_permission_auto_start", true);
            } else if (selectedPermission.getPermissionId() == PermissionManager.MODIFY_SYSTEM_SETTINGS) {
                LocalPrefs.putBoolean("write_system_setting", true);
            } else if (selectedPermission.getPermissionId() == PermissionManager.LOCK_SCREEN) {
                LocalPrefs.putBoolean("screen_lock_display", true);
            } else if (selectedPermission.getPermissionId() == PermissionManager.BACKGROUND_POPUP) {
                LocalPrefs.putBoolean("start_bg_activity", true);
            }
            // Tracked as a success on the user's word alone, even though the status check did not
            // confirm it.
            ClickTracker.trackPermissionResult(false, true, PermissionManager.getPermissionName(selectedPermission.getPermissionId()));
            selectedPermission = null;
            initData();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setNegativeButton("未开启", (dialog, which) -> {
            if (selectedPermission == null) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            // Tracked as a failure; the selection is then cleared and the list rebuilt, the same
            // as the positive path.
            ClickTracker.trackPermissionResult(false, false, PermissionManager.getPermissionName(selectedPermission.getPermissionId()));
            selectedPermission = null;
            initData();
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fix_tool;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtils.setLightStatusBar(this, true);
        // Registers an empty AutoPermission list with the permission manager and launches it with
        // a PermissionHandler and a callback that does nothing.
        PermissionManager.getInstance()
                .setPermissions(this, new ArrayList<AutoPermission>(1))
                .launch(this, new PermissionHandler(), success -> {
                });
        // Defaults to one-key mode; an "onekey" extra overrides it, and getBooleanExtra falls back
        // to true.
        isOneKeyMode = true;
        final Intent intent = getIntent();
        if (intent != null && intent.hasExtra("onekey")) {
            isOneKeyMode = intent.getBooleanExtra("onekey", true);
        }
        // setupViews runs first because it creates the adapter that initData and updateLineDash
        // use.
        setupViews();
        setupBottomViews();
        ClickTracker.trackView("修复工具", "");
    }

    /**
     * Returns the value it stores; the row click handler uses it both to set an item and to clear
     * it with null.
     */
    PermissionItemInfo setSelectedPermission(PermissionItemInfo selectedPermission) {
        this.selectedPermission = selectedPermission;
        return selectedPermission;
    }
}
