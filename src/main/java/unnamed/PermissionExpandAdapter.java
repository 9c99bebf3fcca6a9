/*
 * Feeds an ExpandableListView from two parallel lists: groupNames gives each header's text, and
 * childItems at the same index gives that group's rows. setData replaces both lists and notifies
 * the view, and getGroupView and getChildView inflate or recycle rows and bind them. A tap on a
 * child row goes to the listener set with setOnPermissionClickListener. Ids are plain positions
 * and are not stable, so the view rebinds by position after every change.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.bean.PermissionItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The fix tool's permission list: each group a header ("未开启", "已开启") over its permissions; a tap
 * on a permission goes to the listener.
 */
public class PermissionExpandAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Both lists start empty, so every count is zero before setData; childItems needs one entry
     * per group name, because getChildrenCount indexes it by group position.
     */
    private List<String> groupNames = new ArrayList<>();
    private List<List<PermissionItemInfo>> childItems = new ArrayList<>();
    private OnPermissionClickListener onPermissionClickListener;

    public PermissionExpandAdapter(Context context) {
        this.context = context;
    }

    /**
     * The lists are kept as given, not copied, so later edits to them show only after another
     * notifyDataSetChanged.
     */
    public void setData(List<String> groupNames, List<List<PermissionItemInfo>> childItems) {
        this.groupNames = groupNames;
        this.childItems = childItems;
        notifyDataSetChanged();
    }

    public void setOnPermissionClickListener(OnPermissionClickListener listener) {
        this.onPermissionClickListener = listener;
    }

    /**
     * The height of a group header, in pixels.
     */
    public int getHeaderHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.permission_group_height);
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public PermissionItemInfo getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is; the cast needs item_permission_group's root
        // to be a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_permission_group, parent, false));
        view.setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_permission_child, parent, false);
        // Icon, name and state label are bound on every call, because a recycled view still shows
        // the previous row's values; the label is permission_state_granted when isGranted is true,
        // otherwise permission_state_open.
        PermissionItemInfo info = getChild(groupPosition, childPosition);
        ((ImageView) view.findViewById(R.id.iv_permission_icon)).setImageResource(info.getResId());
        ((TextView) view.findViewById(R.id.tv_permission_name)).setText(info.getName());
        ((TextView) view.findViewById(R.id.tv_permission_state)).setText(info.isGranted()
                ? R.string.permission_state_granted : R.string.permission_state_open);
        // The listener field is read at tap time, not at bind time, so setting it later still
        // takes effect; the lambda captures this row's info, and rebinding a recycled view
        // replaces it.
        view.setOnClickListener(v -> {
            if (onPermissionClickListener != null) {
                onPermissionClickListener.onPermissionClick(info);
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface OnPermissionClickListener {
        void onPermissionClick(PermissionItemInfo info);
    }
}
