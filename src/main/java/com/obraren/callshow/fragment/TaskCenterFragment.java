/*
 * Builds the task centre from three server calls under API: user info for the points header,
 * sign/state for the sign-in area, and task/list for the three task views. Rows in every list
 * share one click handler that routes by task id through doTask, and the header's sign action goes
 * to onSign. After a successful sign-in, and on bus event 12, user info and tasks are fetched
 * again so that points and row states refresh. Event bus registration lasts from initData until
 * onDestroy.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.bean.NewUserGuideBean;
import com.obraren.callshow.bean.SignStateData;
import com.obraren.callshow.bean.TaskData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.dialog.CommonCoinDialog;
import com.obraren.callshow.dialog.SceneSdkGuideDialog;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.TaskHeaderView;
import com.obraren.callshow.view.TaskView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdvertisementJumper;
import unnamed.BannerCache;
import unnamed.BusMessage;
import unnamed.EventPoster;
import unnamed.PointUtils;
import unnamed.ToastUtil;

/**
 * The task centre tab (type 107): the points and sign-in header, then the task lists by type.
 */
public class TaskCenterFragment extends BaseFragment implements TaskHeaderView.OnSignActionListener {

    /**
     * Every account endpoint this screen calls is this prefix plus its path.
     */
    private static final String API = "/callshow-account/api/";

    public TaskHeaderView header;
    public TaskView newUserTasks;
    public TaskView dailyTasks;
    public TaskView limitedTasks;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        header = findViewById(R.id.task_header);
        newUserTasks = findViewById(R.id.task_new_user);
        dailyTasks = findViewById(R.id.task_daily);
        limitedTasks = findViewById(R.id.task_limited);
        header.setClickListener(this);
        // The row's callback argument goes unused; a row only passes its task's id to doTask.
        TaskView.OnTaskClickListener onTask = (task, callback) -> doTask(task.getId());
        newUserTasks.setOnTaskClickListener(onTask);
        dailyTasks.setOnTaskClickListener(onTask);
        limitedTasks.setOnTaskClickListener(onTask);
        header.setBanners(BannerCache.getInstance().getBannerMap(), "1", true);
        EventPoster.register(this);
        loadUserInfo();
        RequestUtil.request(API + "sign/state", SignStateData.class, null,
                v -> v.map(SignStateData::getData).ifPresent(header::setSignStateInfo));
        loadTasks();
    }

    /**
     * The banners come with MainActivity's start-up config, so they are looked up again on each visit.
     */
    @Override
    public void onVisible() {
        // The header stays null until initData has found the view.
        if (header != null) {
            header.setBanners(BannerCache.getInstance().getBannerMap(), "1", true);
        }
    }

    @Override
    public void onDestroy() {
        EventPoster.unregister(this);
        super.onDestroy();
    }

    /**
     * The first answer is shown as it is; later ones count up from the shown points.
     */
    private void loadUserInfo() {
        RequestUtil.request(API + "user/info", UserData.class, null, v -> v.map(UserData::getData).ifPresent(info -> {
            PointUtils.setUserInfo(info);
            if (header.userInfo == null) {
                header.setUserInfo(info);
            } else {
                header.updateUserInfo(info, true);
            }
        }));
    }

    private void loadTasks() {
        RequestUtil.request(API + "task/list", TaskData.class, null, v -> v.map(TaskData::getData).ifPresent(data -> {
            newUserTasks.setData(data.getNewUserTasks());
            dailyTasks.setData(data.getDailyTasks());
            limitedTasks.setData(data.getLimitedTasks());
        }));
    }

    /**
     * The new-user guide ends with event 12, once its awards are in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(BusMessage message) {
        // The destroy check keeps a late event from reloading into a fragment that is gone.
        if (message.getWhat() == 12 && !isDestroy()) {
            loadUserInfo();
            loadTasks();
        }
    }

    /**
     * An unfinished task row does its task, by the task's id.
     */
    private void doTask(String id) {
        // Any id other than these three does nothing.
        if ("sign".equals(id)) {
            onSign();
        } else if ("new_three_award".equals(id)) {
            RequestUtil.request(API + "feature/config", NewUserGuideBean.class, null, v -> v.map(NewUserGuideBean::getData).ifPresent(data -> {
                // The config answer can arrive after the fragment is gone, so the dialog is shown
                // only while the fragment still lives.
                if (!isDestroy()) {
                    new SceneSdkGuideDialog(requireActivity(), data.getNewUserRedEnvelopePop().toGuideParams()).show();
                }
            }));
        } else if ("exchange".equals(id)) {
            AdvertisementJumper.openExchange(requireContext());
        }
    }

    @Override
    public void onSign() {
        RequestUtil.post(API + "sign/in", SignStateData.class, null, v -> {
            // A failed call and a failure envelope both arrive as an empty value, so info is null
            // in either case.
            SignStateData.SignStateInfo info = v.map(SignStateData::getData).orElse(null);
            // This is checked before the toast, so a destroyed screen shows nothing at all.
            if (isDestroy()) {
                return;
            }
            if (info == null) {
                ToastUtil.show("签到失败，请稍后重试");
                return;
            }
            header.setSignStateInfo(info);
            // The coin dialog shows info.getPoint(), the points this sign-in returned.
            CommonCoinDialog.show(getActivity(), "任务中心", 2, info.getPoint(), false, true, null);
            // Reloading user info and tasks picks up the new points total and the sign row's new
            // state.
            loadUserInfo();
            loadTasks();
        });
    }

    /**
     * The server rewards each sign-in as it is made, so no extra reward is left to claim.
     */
    @Override
    public void onExtraReward() {
    }

    @Override
    public void onExchangeClick() {
    }

    @Override
    public void onBannerClick() {
    }
}
