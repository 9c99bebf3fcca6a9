/*
 * Renders tasks with BaseQuickAdapter; the list type given at construction decides the action
 * label shown for unfinished tasks.
 */
package com.obraren.callshow.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.TaskData;
import com.obraren.callshow.view.TaskView;

/**
 * One task list: title, points and whether it is done.
 */
public class TaskAdapter extends BaseQuickAdapter<TaskData.TaskInfo, BaseViewHolder> {

    /**
     * Compared with TaskView.TaskType.NEW_USER in convert.
     */
    private final int type;

    public TaskAdapter(int type) {
        super(R.layout.item_task, null);
        this.type = type;
    }

    public static TaskAdapter newInstance(int type) {
        return new TaskAdapter(type);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskData.TaskInfo item) {
        holder.setText(R.id.tv_task_title, item.getTitle());
        holder.setText(R.id.tv_task_point, "+" + item.getPoint() + "金币");
        // A done task shows the done label in every list. Otherwise the new-user list and all
        // other lists each show their own label.
        holder.setText(R.id.tv_task_action, item.isDone() ? "已完成" : type == TaskView.TaskType.NEW_USER ? "去领取" : "去完成");
    }
}
