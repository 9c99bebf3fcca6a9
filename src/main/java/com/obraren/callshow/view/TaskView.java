/*
 * Titled card that holds one group of tasks; its kind comes from the taskType XML attribute and
 * decides both the adapter variant and the title. Host code fills the card with setData, which
 * also reveals it, and learns of taps on unfinished tasks through OnTaskClickListener. A separate
 * background image can be pulsed with startBgAnimation and hidden with stopBgAnimation; bgAnimator
 * is the state those two share.
 */
package com.obraren.callshow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.TaskAdapter;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.bean.TaskData;

import java.util.List;

import unnamed.ResultCallback;

public class TaskView extends BaseConstraintLayout {
    public TextView tvTitle;
    public RecyclerView recyclerView;
    public OnTaskClickListener listener;
    public TaskAdapter taskAdapter;
    /**
     * Read once in init; changing it later does not rebuild the adapter or the title.
     */
    public int taskType;
    public ImageView ivBgAnim;
    public ValueAnimator bgAnimator;


    /**
     * Values of the taskType attribute.
     */
    public interface TaskType {
        int NEW_USER = 0;
        int DAILY = 1;
        int LIMITED = 2;
    }

    public interface OnTaskClickListener {
        void onTaskClick(TaskData.TaskInfo taskInfo, ResultCallback callback);
    }


    public TaskView(Context context) {
        super(context);
    }

    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_task;
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TaskView);
        if (ta != null) {
            // Reads the type attribute and defaults to NEW_USER. It must run before initView,
            // because the adapter and the title depend on taskType.
            taskType = ta.getInteger(R.styleable.TaskView_taskType, TaskType.NEW_USER);
            ta.recycle();
        }
        initView();

    }

    @Override
    public void onClick(int id) {

    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_task_type);
        recyclerView = findViewById(R.id.rcy_task);
        ivBgAnim = findViewById(R.id.iv_bg_anim);

        // Nested scrolling is off so the list moves with its scrolling parent instead of on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new TaskItemDecoration());
        taskAdapter = TaskAdapter.newInstance(taskType);
        recyclerView.setAdapter(taskAdapter);

        // NEW_USER and DAILY get their own titles; LIMITED and any other value share the third.
        tvTitle.setText(taskType == TaskType.NEW_USER ? "新人奖励" : taskType == TaskType.DAILY ? "每日任务" : "限时推荐");
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemClick(position);
            }
        });

    }

    private void handleItemClick(int position) {
        TaskData.TaskInfo item = taskAdapter.getItem(position);

        // Finished tasks, and taps made before a listener is set, are ignored; the callback handed
        // over discards its result.
        if (item != null
                && !item.isDone() && listener != null) {
            listener.onTaskClick(item, result -> {
            });
        }


    }

    public void setData(List<TaskData.TaskInfo> tasks) {
        // Null or empty input changes nothing, neither the visibility nor the rows already shown.
        if (tasks != null && !tasks.isEmpty()) {
            setVisibility(View.VISIBLE);
            taskAdapter.setNewData(tasks);
        }
    }

    @Deprecated
    public void refreshItem(int index, boolean completedTask) {
        // Redraws one row from the adapter's current data when index is below the item count.
        if (taskAdapter != null && index < taskAdapter.getItemCount()) {
            taskAdapter.notifyItemChanged(index);
        }
    }

    public void setOnTaskClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    public void stopBgAnimation() {
        if (ivBgAnim != null) {
            ivBgAnim.setVisibility(GONE);
        }

        // Discarded entirely, so the next startBgAnimation builds a fresh animator.
        if (bgAnimator != null) {
            bgAnimator.cancel();
            bgAnimator.removeAllUpdateListeners();
            bgAnimator.removeAllListeners();
            bgAnimator = null;
        }
    }

    public void startBgAnimation() {
        if (ivBgAnim != null) {
            ivBgAnim.setVisibility(VISIBLE);
        }
        // An existing animator is reused, and calling start on it restarts it from the beginning.
        if (bgAnimator == null) {
            // Three fades in and out per cycle: 4000 ms split into six segments gives about 667 ms
            // each, and a repeat count of 1 plays the cycle twice, 8 s in all, ending at alpha 0.
            bgAnimator = ValueAnimator.ofFloat(0, 1, 0, 1, 0, 1, 0);
            bgAnimator.setDuration(4000);
            bgAnimator.setRepeatCount(1);
            bgAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (ivBgAnim != null) {
                        ivBgAnim.setAlpha((float) animation.getAnimatedValue());
                    }
                }
            });

            bgAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (ivBgAnim != null) {
                        ivBgAnim.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (ivBgAnim != null) {
                        ivBgAnim.setVisibility(GONE);
                    }
                }
            });
        }

        bgAnimator.start();
    }
}
