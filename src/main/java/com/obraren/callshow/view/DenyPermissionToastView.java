/*
 * A toast body that lists the permissions still denied. It inflates its layout into itself and
 * fills a vertical RecyclerView with a header-enabled adapter built from
 * PermissionUtils.getDeniedPermissions. The list is read once, when the view is built, so later
 * grants or denials are not reflected.
 */
package com.obraren.callshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.PermissionDialogListAdapter;

import unnamed.PermissionUtils;

public class DenyPermissionToastView extends FrameLayout {
    public DenyPermissionToastView(@NonNull Context context) {
        this(context, null);
    }


    public DenyPermissionToastView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DenyPermissionToastView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.toast_permission_deny_permission_hint, this, true);
        RecyclerView recyclerView = findViewById(R.id.permission_list_rv);
        // The context must be an Activity; with any other context this cast throws.
        PermissionDialogListAdapter permissionDialogListAdapter = new PermissionDialogListAdapter(context, PermissionUtils.getDeniedPermissions((Activity) context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        permissionDialogListAdapter.setShowHeader(true);
        recyclerView.setAdapter(permissionDialogListAdapter);
    }
}
