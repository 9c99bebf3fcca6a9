/*
 * Shows the phone-book contacts in a list that ContactAdapter renders in modify mode. initView
 * sets up the action bar and an empty adapter. If READ_CONTACTS is already granted it fills the
 * list at once; otherwise it asks for the permission, and onRequestPermissionsResult fills the
 * list once the user allows it. Both paths load through RingtoneSetter.loadContacts, so contacts
 * are read only while the permission is held.
 */
package com.obraren.callshow.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ContactAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.view.CommonActionBar;

import unnamed.RingtoneSetter;

/**
 * "My theme" contacts: each phone-book contact with its call show, and "修改" or "设置", which
 * leads to the theme page (ContactAdapter's modify mode).
 */
public class ContactModifyActivity extends BaseActivity {
    @BindView(R.id.action_bar)
    public CommonActionBar mActionBar;
    @BindView(R.id.rcy_contact)
    public RecyclerView mRcyContact;
    /**
     * Created in initView before any permission answer can arrive, so onRequestPermissionsResult
     * can always reach it.
     */
    public ContactAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_modify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mActionBar.setTitle("联系人来电秀");
        mActionBar.setTextColor(Color.WHITE);
        mActionBar.setBackButtonImg(R.mipmap.ic_white_back);
        mActionBar.setBackButtonOnClickListener(v -> finish());
        mRcyContact.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; setNewData below or in onRequestPermissionsResult supplies the
        // rows.
        adapter = ContactAdapter.newInstance(null, ContactAdapter.ContactMode.MODE_MODIFY, this);
        mRcyContact.setAdapter(adapter);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            adapter.setNewData(RingtoneSetter.loadContacts(this));
        } else {
            // Request code 1; the answer comes back through onRequestPermissionsResult, and a
            // refusal leaves the list empty.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since exactly one permission was asked for; an empty
        // result array leaves the list empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            adapter.setNewData(RingtoneSetter.loadContacts(this));
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactModifyActivity.class);
        context.startActivity(intent);
    }
}
