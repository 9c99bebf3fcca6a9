/*
 * Wraps the user's point total and today's share; both read 0 when absent.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * user/info: the user's points.
 */
public class UserData extends BaseModel {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public static class UserInfo {

        private int point;
        private int todayPoint;

        public int getPoint() {
            return point;
        }

        public int getTodayPoint() {
            return todayPoint;
        }
    }
}
