/*
 * Lists permission names in a RecyclerView, with an optional header row first. getItemCount adds
 * one row for the header, and onBindViewHolder shifts positions back by one to index the list.
 */
package com.obraren.callshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;

import java.util.List;

/**
 * A list of permission names, one a row, under an optional header that says they are not granted.
 */
public class PermissionDialogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    public final List<?> permissions;
    private boolean showHeader;

    public PermissionDialogListAdapter(Context context, List<?> permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: three permissions with the header shown give 4 rows; without it, 3.
        return permissions.size() + (showHeader ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whose root must be a TextView for the cast in
        // onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_permission_deny, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With the header shown, position 0 maps to row -1, which shows the header text, and
        // position 1 maps to permissions[0].
        int row = showHeader ? position - 1 : position;
        ((TextView) holder.itemView).setText(row < 0 ? context.getString(R.string.permission_deny_header)
                : "· " + permissions.get(row));
    }
}
