package com.test.rommatch.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.test.rommatch.entity.AutoPermission;

import java.util.List;

/**
 * Stand-in for the rommatch library's PermissionListAdapter: one row per permission, by name.
 */
public class PermissionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AutoPermission> permissions;

    public PermissionListAdapter(List<AutoPermission> permissions, boolean showHeader) {
        this.permissions = permissions;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(permissions.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return permissions == null ? 0 : permissions.size();
    }
}
