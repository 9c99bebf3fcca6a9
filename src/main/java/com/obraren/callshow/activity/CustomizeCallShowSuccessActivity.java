/*
 * Plays a picked local video full screen and turns it into a call-show theme. An EventBus message
 * with what 26 carries a video path. That path becomes a local video ThemeData, and setupTheme
 * either requests permission under request code 100 or opens a bottom sheet. On the sheet the user
 * picks all calls or chosen contacts, plus a ring option. applyTheme then sets the theme for all
 * calls or only for selectedContacts through CallShowThemeManager, and on success the player
 * fragment in frame_container is swapped for the set-complete fragment. themeData,
 * selectedContacts, ringEnabled and bottomSheetDialog are shared by the sheet, the activity
 * results and the event handler, so a theme must arrive before a sheet or a result uses it.
 */
package com.obraren.callshow.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.fragment.LocalVideoPlayFragment;
import com.obraren.callshow.fragment.LocalVideoSetCompleteFragment;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ContactPermissionCallback;
import unnamed.LocalPrefs;
import unnamed.ToastUtil;
import unnamed.CallShowThemeManager;
import unnamed.MessageEvent;
import unnamed.GuideHelper;
import unnamed.PermissionManager;
import unnamed.StatusBarUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.PermissionLauncher;
import unnamed.AppInitializer;

public class CustomizeCallShowSuccessActivity extends BaseActivity {
    /**
     * Request code for choosing another video; a returned "video_path" replaces the playing video.
     */
    public static final int REQUEST_VIDEO = 1;

    /**
     * 本地视频路径
     */
    public String videoPath;
    /**
     * Theme built from the last what-26 message and handed to CallShowThemeManager by applyTheme,
     * so it must be set before applyTheme runs.
     */
    public ThemeData themeData;
    /**
     * Null or empty means the theme goes to all calls, otherwise only to these contacts. It is
     * filled from the picker result and cleared when the default radio is chosen and after each
     * contact-theme attempt.
     */
    public ArrayList<ContactInfo> selectedContacts;
    /**
     * Built lazily by showThemeSheet and set back to null on close or confirm, so the next
     * showThemeSheet inflates and wires a fresh sheet.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * One listener shared by the close, confirm, guide-confirm and guide views of the sheet.
     */
    public View.OnClickListener onSheetClickListener;
    /**
     * Ring choice used when the theme is applied after the permission screen. It starts true and
     * changes only through setRingEnabled.
     */
    public boolean ringEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_video_play;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtils.setFullScreen(this, true);
        videoPath = getIntent().getStringExtra("video_path");
        // When video_path is missing or empty, no fragment is added and frame_container stays
        // empty.
        if (!TextUtils.isEmpty(videoPath)) {
            Bundle bundle = new Bundle();
            bundle.putString("path", videoPath);
            Fragment fragment = new LocalVideoPlayFragment();
            fragment.setArguments(bundle);
            // commitAllowingStateLoss does not throw if state was already saved, but the
            // transaction can then be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
        }
    }
    /**
     * Replaces the player with the completion fragment for the same videoPath. It returns without
     * change on failure or when videoPath is empty, so the player stays.
     */
    private void showSetCompleteFragment(boolean success) {
        if (!success) return;
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("path", videoPath);
        Fragment fragment = new LocalVideoSetCompleteFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Stores the theme first so the result for request code 100 can apply it later. The sheet
     * opens only when PermissionLauncher reports the permission as granted.
     */
    private void setupTheme(ThemeData data) {
        this.themeData = data;

        if (!PermissionLauncher.isGranted()){
            // 手动发起权限申请并携带 flag 值
            PermissionManager.getInstance().requestPermission(this, 100, false);
        }else{
            showThemeSheet(data);
        }
    }

    /**
     * An existing sheet is reused and only shown again; the layout is inflated and wired only
     * while bottomSheetDialog is null. isGuide is read before the guide flag is cleared below, so
     * onShow sees the value from before this call.
     */
    private void showThemeSheet(ThemeData data) {
        boolean isGuide = LocalPrefs.isShowGuide();
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_set_theme_select, null);
            RadioGroup groupTheme = view.findViewById(R.id.radio_group_type);
            RadioGroup groupRing = view.findViewById(R.id.radio_group_ring);
            RadioButton defaultRadio = view.findViewById(R.id.radio_type_default);
            ImageView btnClose = view.findViewById(R.id.btn_close);
            TextView btnSure = view.findViewById(R.id.btn_sure);
            View guideView = view.findViewById(R.id.guide_view);
            // The inline guide appears once: its flag is cleared as soon as it is made visible.
            if (LocalPrefs.isShowGuide()) {
                guideView.setVisibility(View.VISIBLE);
                LocalPrefs.setShowGuide(false);
            } else {
                guideView.setVisibility(View.GONE);
            }
            View btnSureGuide = view.findViewById(R.id.btn_sure_guide);
            TextView tipsTv = view.findViewById(R.id.guide_tips);
            tipsTv.setText(Html.fromHtml("再点击一下，设置<font color=\"#F7800E\">来电秀</font>"));
            groupTheme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                    // Choosing "contact" needs the contacts permission first. The picker result
                    // comes back under REQUEST_CONTACT. A denial puts the radio back on the default
                    // target.
                    if (checkId == R.id.radio_type_default) {
                        // Back to all calls; applyTheme treats null as no contact restriction.
                        selectedContacts = null;
                    } else if (checkId == R.id.radio_type_contact) {
                        AppInitializer.requestPermission(Manifest.permission_group.CONTACTS,
                                CustomizeCallShowSuccessActivity.this, new AppInitializer.Callback() {
                                    @Override
                                    public void onGranted() {
                                        DarkContactSelectActivity.start(CustomizeCallShowSuccessActivity.this, true, DarkContactSelectActivity.REQUEST_CONTACT);
                                    }

                                    @Override
                                    public void onDenied() {
                                        defaultRadio.setChecked(true);
                                    }
                                });
                    }
                    SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkId);
                }
            });
            // Ring changes are only tracked here; groupRing itself is handed to
            // ContactPermissionCallback when the sheet is confirmed.
            groupRing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                    SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkId);
                }
            });
            onSheetClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.btn_close:
                            // Dismissing the dialog of a finishing or destroyed activity can
                            // throw, so it is skipped then. The field is still cleared, so a later
                            // showThemeSheet rebuilds the sheet.
                            if (!isFinishing() && !isDestroyed()) {
                                bottomSheetDialog.dismiss();
                            }
                            bottomSheetDialog = null;
                            break;
                        case R.id.btn_sure:
                        case R.id.btn_sure_guide:
                            // Both confirm buttons take this path: the permission request gets the
                            // ring group, and the sheet closes at once without waiting for the
                            // outcome.
                            AppInitializer.requestPermissions(CustomizeCallShowSuccessActivity.this, new ContactPermissionCallback(CustomizeCallShowSuccessActivity.this, groupRing));
                            if (!isFinishing() && !isDestroyed()) {
                                bottomSheetDialog.dismiss();
                            }
                            bottomSheetDialog = null;
                            break;
                        default:
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            btnClose.setOnClickListener(onSheetClickListener);
            btnSure.setOnClickListener(onSheetClickListener);
            btnSureGuide.setOnClickListener(onSheetClickListener);
            // A tap on guideView matches no case in the switch, so it is only tracked.
            guideView.setOnClickListener(onSheetClickListener);
            bottomSheetDialog.setContentView(view);

            bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // The step-by-step guide runs at most once, and only when the inline guide was
                    // not visible when this sheet was built (isGuide false).
                    if (LocalPrefs.isPendingGuide() && !isGuide) {
                        GuideHelper.showGuide(CustomizeCallShowSuccessActivity.this, view);
                        LocalPrefs.setPendingGuide(false);
                    }
                }
            });
            // design_bottom_sheet is the Material container around the content; making it
            // transparent lets the inflated layout's own background show.
            View bottomSheet = Objects.requireNonNull(bottomSheetDialog.getWindow()).findViewById(R.id.design_bottom_sheet);
            bottomSheet.setBackgroundResource(android.R.color.transparent);
        }
        // Showing is skipped while the activity is finishing or destroyed, but a newly built sheet
        // stays in the field and is reused next time.
        if (!isFinishing() && !isDestroyed()) {
            bottomSheetDialog.show();
        }
    }

    /**
     * Static setter that returns the stored value so callers can use it inline; it is the only
     * place that changes ringEnabled.
     */
    public static boolean setRingEnabled(CustomizeCallShowSuccessActivity activity, boolean ringEnabled) {
        activity.ringEnabled = ringEnabled;
        return ringEnabled;
    }

    /**
     * Static entry that lets code outside this class start the private applyTheme with a given
     * ring choice.
     */
    public static void applyThemeFor(CustomizeCallShowSuccessActivity activity, boolean ring) {
        activity.applyTheme(ring);
    }

    /**
     * Picks the path by selectedContacts. Null or empty sets the theme for all calls and, on
     * success, also sets an activity result. Otherwise only the listed contacts get it. Example:
     * the picker returned 2 contacts, so applyContactThemeAsync gets both, and the list is cleared
     * afterwards whatever the outcome.
     */
    private void applyTheme(boolean ring) {
        if (selectedContacts == null || selectedContacts.isEmpty()) {
            showLoading("正在设置主题");
            CallShowThemeManager.applyThemeAsync(this, this.themeData, ring, new CallShowThemeManager.ThemeCallback() {
                @Override
                public void onThemeSet(boolean success) {
                    if (success) {
                        onSetupSuccessWithResult();
                    } else {
                        onSetupFailed();
                    }
                }
            });
        } else {
            showLoading("正在设置主题");
            CallShowThemeManager.applyContactThemeAsync(this, this.themeData, ring, selectedContacts, new CallShowThemeManager.ThemeCallback() {
                @Override
                public void onThemeSet(boolean success) {
                    // Loading is dismissed here before the outcome branch. On the all-calls path
                    // it is dismissed inside onSetupSuccessWithResult or onSetupFailed instead.
                    dismissLoading();
                    if (success) {
                        onSetupSuccess();
                    } else {
                        ToastUtil.show("来电秀设置失败，请重试");
                    }
                    // The next sheet starts at "all calls".
                    selectedContacts = null;
                }
            });
        }
    }

    /**
     * Used from the permission tips dialog, where only the stored ringEnabled is at hand.
     */
    private void applyThemeWithSavedRing() {
        applyTheme(ringEnabled);
    }

    /**
     * Success on the contact path: the dialog and the completion fragment are shown, but no
     * activity result is set.
     */
    private void onSetupSuccess() {
        SuccessfulSetupDialog.show(this);
        dismissLoading();
        showSetCompleteFragment(true);
    }

    private void onSetupFailed() {
        // Passing false keeps the current fragment in frame_container.
        showSetCompleteFragment(false);
        dismissLoading();
        ToastUtil.show("来电秀设置失败，请重试");
    }

    /**
     * All-calls success: besides the dialog and the completion fragment, it sets RESULT_OK with
     * data1 = 0 for the activity that started this one.
     */
    private void onSetupSuccessWithResult() {
        SuccessfulSetupDialog.show(this);
        dismissLoading();
        Intent intent = new Intent();
        intent.putExtra("data1", 0);
        setResult(RESULT_OK, intent);
        showSetCompleteFragment(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, before the request code is checked.
        PermissionManager.setActive(true);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
            if (data != null) {
                videoPath = data.getStringExtra("video_path");
                if (!TextUtils.isEmpty(videoPath)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", videoPath);
                    Fragment fragment = new LocalVideoPlayFragment();
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
                }
            }
        }else if (resultCode == RESULT_OK && requestCode == 100){
            // For request code 100 a null Intent ends handling even with RESULT_OK, so nothing is
            // applied.
            if (data == null) {
                return;
            }
            // Here the theme is applied directly with ringEnabled and the sheet is not shown. If
            // PermissionLauncher still reports not granted, PermissionTipsDialog gets a Runnable
            // that applies with the stored ring choice.
            if (PermissionLauncher.isGranted()){
                applyTheme(ringEnabled);
            }else{
                PermissionTipsDialog.show(this, new Runnable() {
                    @Override
                    public void run() {
                        applyThemeWithSavedRing();
                    }
                });
            }
        }else if (requestCode == DarkContactSelectActivity.REQUEST_CONTACT){
            // Any outcome other than a non-empty contact list puts the sheet back on the default
            // radio, so it never shows "contact" with no contacts chosen.
            RadioButton defaultRadio = bottomSheetDialog.findViewById(R.id.radio_type_default);
            if (resultCode == RESULT_OK && data != null){
                // The list the picker placed under "contacts" in confirmSelection.
                selectedContacts = data.getParcelableArrayListExtra("contacts");
                if (this.selectedContacts == null || this.selectedContacts.isEmpty()) {
                    defaultRadio.setChecked(true);
                }
            }else{
                defaultRadio.setChecked(true);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by EventBus. Any what value other than 26, 16 or 28 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent msg) {
        switch (msg.getWhat()) {
            case 26:
                // A what-26 message carries a video path, which becomes a new local video theme
                // passed to setupTheme.
                ThemeData data = new ThemeData();
                // The current millisecond time serves as the id, so each custom theme gets its own
                // id unless two arrive in the same millisecond.
                data.setId(String.valueOf(System.currentTimeMillis()));
                data.setLocal(true);
                data.setType(ThemeData.TYPE_VIDEO);
                data.setName("自定义主题");
                data.setPath(msg.getData());
                setupTheme(data);
                break;
            case 16:
                // "true" or "false", as posted by DarkContactSelectActivity.confirmSelection after
                // applying a theme itself.
                String isSuccess = msg.getData();
                if (TextUtils.equals(isSuccess, "true")) { //设置接口是否成功
                    SuccessfulSetupDialog.show(this);
                } else {
                    ToastUtil.show("主题设置失败，请重试");
                }
                break;
            case 28:
                // A what-28 message closes this activity.
                finish();
                break;
        }
    }
}
