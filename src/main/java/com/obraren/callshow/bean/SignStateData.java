/*
 * Serves two endpoints through one shape, so point is meaningful only after sign/in. signList
 * holds the days of that week as SignItem entries, each with its own point and state. All values
 * are read-only and come from parsing.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * sign/state and sign/in: the sign-in week.
 */
public class SignStateData extends BaseModel {

    private SignStateInfo data;

    public SignStateInfo getData() {
        return data;
    }

    public static class SignStateInfo {

        /**
         * signToday and canSign are separate server flags; neither is derived from the other here.
         */
        private boolean signToday;
        private boolean canSign;
        /**
         * Count of signed days, taken as given with no range check.
         */
        private int signDays;
        // Points given by this sign-in (sign/in only).
        private int point;
        private List<SignItem> signList;

        public boolean isSignToday() {
            return signToday;
        }

        public boolean canSign() {
            return canSign;
        }

        public int getSignDays() {
            return signDays;
        }

        public int getPoint() {
            return point;
        }

        public List<SignItem> getSignList() {
            return signList;
        }
    }

    public static class SignItem {

        /**
         * day is the item's own number and is not checked against its position in signList.
         */
        private int day;
        private int point;
        // 1: signed and rewarded.
        private int state;

        public int getDay() {
            return day;
        }

        public int getPoint() {
            return point;
        }

        public int getState() {
            return state;
        }
    }
}
