/*
 * Keeps a separate list for each task type, and any list may be null when the response omits it.
 * All three lists share TaskInfo, where point is the reward and done marks a finished task.
 * Nothing here merges or sorts the lists.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * task/list: the task lists by type (new user, daily, limited).
 */
public class TaskData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Getters return these same lists, not copies, so a caller's change to one is seen here.
         */
        private List<TaskInfo> newUserTasks;
        private List<TaskInfo> dailyTasks;
        private List<TaskInfo> limitedTasks;

        public List<TaskInfo> getNewUserTasks() {
            return newUserTasks;
        }

        public List<TaskInfo> getDailyTasks() {
            return dailyTasks;
        }

        public List<TaskInfo> getLimitedTasks() {
            return limitedTasks;
        }
    }

    public static class TaskInfo {

        private String id;
        private String title;
        private int point;
        /**
         * An absent field reads false, so the task counts as not done.
         */
        private boolean done;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getPoint() {
            return point;
        }

        public boolean isDone() {
            return done;
        }
    }
}
