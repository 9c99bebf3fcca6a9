/*
 * Lets the user tick contacts in a RecyclerView with an alphabet IndexBar and confirm them. Intent
 * extras under "bundle" give a ring flag and an optional theme. With a theme, confirming applies
 * it to the ticked contacts through CallShowThemeManager and reports the outcome as an EventBus
 * message with what 16 and data "true" or "false". Without one, the ticked list and ring flag go
 * back to the caller as the activity result. selectedContacts follows the adapter's item clicks
 * and drives the confirm button's label and enabled state.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.DarkContactAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.DarkContactItemDecoration;
import com.obraren.callshow.view.IndexBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;
import unnamed.RingtoneSetter;
import unnamed.CallShowThemeManager;
import unnamed.MessageEvent;
import unnamed.StatusBarUtils;
import org.greenrobot.eventbus.EventBus;

public class DarkContactSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code under which callers start this picker for a result.
     */
    public static final int REQUEST_CONTACT = 64;
    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.rcy_contact)
    public RecyclerView mRcyContact;
    @BindView(R.id.index_bar)
    public IndexBar mIndexBar;
    @BindView(R.id.index_bar_toast)
    public TextView mIndexBarToast;
    @BindView(R.id.btn_sure)
    public TextView mBtnSure;
    public DarkContactAdapter adapter;
    /**
     * Read from the bundle; false when the bundle or its key is absent.
     */
    public boolean ring;
    public List<ContactInfo> contacts;
    /**
     * Grows and shrinks with item clicks in ticking order, and is either returned as the result or
     * passed to the theme manager.
     */
    public ArrayList<ContactInfo> selectedContacts = new ArrayList<>();
    public ThemeData themeData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dark_contact_select;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarUtils.setFullScreen(this, true);
        // Order matters: initViews creates the adapter and layout manager while contacts is still
        // null, and initContacts then fills them through setNewData.
        initViews();
        parseIntent();
        initContacts();
    }

    /**
     * One list feeds the adapter, the index bar and the item decoration, so all three see the same
     * rows.
     */
    private void initContacts() {
        contacts = RingtoneSetter.loadContacts(DarkContactSelectActivity.this);
        adapter.setNewData(contacts);
        mIndexBar.setDataSource(contacts);
        mRcyContact.addItemDecoration(new DarkContactItemDecoration(this, contacts));
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                // themeData stays null when no theme was passed, and that null decides between
                // applying and returning a result in confirmSelection.
                if (bundle.getParcelable("theme") != null) {
                    this.themeData = bundle.getParcelable("theme");
                }
                ring = bundle.getBoolean("ring");
            }
        }
    }

    private void initActionBar(){
        mActionBar.setTitle("选择联系人");
        mActionBar.setTextColor(Color.WHITE);
        mActionBar.setBackButtonImg(R.mipmap.ic_white_back);
        mActionBar.setBackButtonOnClickListener(this);
    }

    private void initViews(){
        initActionBar();
        mBtnSure.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcyContact.setLayoutManager(layoutManager);
        adapter = DarkContactAdapter.newInstance(contacts, 0, this);
        mRcyContact.setAdapter(adapter);
        mIndexBar.setLayoutManager(layoutManager);
        mIndexBar.setToastView(mIndexBarToast);
        adapter.setOnItemClickListener(new DarkContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, ContactInfo info) {
                // The branch follows info.isSelect() at click time. Example: tick A and B, then
                // untick A; the list is [B], and the button shows the label with " 1" and is
                // enabled.
                if (info.isSelect()) {
                    selectedContacts.add(info);
                    ClickTracker.trackClick("选择联系人页", "选中联系人", "");
                } else {
                    if (selectedContacts.contains(info)) {
                        selectedContacts.remove(info);
                    }
                }
                if (selectedContacts.isEmpty()) {
                    mBtnSure.setText("确认选择");
                    mBtnSure.setEnabled(false);
                } else {
                    mBtnSure.setText("确认选择 " + selectedContacts.size());
                    mBtnSure.setEnabled(true);
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                ClickTracker.trackClick("选择联系人页", "确认选择", "" + selectedContacts.size());
                confirmSelection();
                break;
            // A click on a view with id iv_back closes the picker without setting a result.
            case R.id.iv_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * With a theme, the picker applies it itself and finishes only inside the callback. Without
     * one, it finishes at once with RESULT_OK and the list, which may be empty if nothing was ever
     * ticked.
     */
    private void confirmSelection() {
        hideKeyboard();
        if (this.themeData != null) {
            CallShowThemeManager.applyContactTheme(this, this.themeData, ring, selectedContacts, new CallShowThemeManager.ThemeCallback() {
                @Override
                public void onThemeSet(boolean success) {
                    dismissLoading();
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.setWhat(16);
                    messageEvent.setData(success ? "true" : "false");
                    EventBus.getDefault().post(messageEvent);
                    finish();
                }
            });
        } else {
            Intent intent = new Intent();
            intent.putExtra("ring", ring);
            intent.putParcelableArrayListExtra("contacts", selectedContacts);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a loading indicator still open when the activity goes away before the
        // callback.
        dismissLoading();
    }

    /**
     * Plain launch with a theme: the picker applies it itself and reports through EventBus, and
     * nothing returns to the caller.
     */
    public static void start(Context context, ThemeData theme, boolean ring) {
        Intent intent = new Intent(context, DarkContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("theme", theme);
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * For-result launch without a theme. The caller receives "contacts" and "ring" under
     * requestCode, as CustomizeCallShowSuccessActivity does with REQUEST_CONTACT.
     */
    public static void start(Activity activity, boolean ring, int requestCode) {
        Intent intent = new Intent(activity, DarkContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the activity overload, but the result goes to the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, boolean ring, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), DarkContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

}
