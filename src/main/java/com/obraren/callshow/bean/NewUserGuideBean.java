/*
 * Maps the feature/config response: a BaseModel wrapper whose data holds the new-user popup and
 * two ad switches. No field has a setter, so values come only from parsing. An absent boolean
 * stays false and an absent popup stays null.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * feature/config: the new-user red envelope and the ring ad switches.
 */
public class NewUserGuideBean extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private NewUserRedEnvelopePop newUserRedEnvelopePop;
        private boolean ringSetAdSwitch;
        private boolean ringSearchAdSwitch;

        public NewUserRedEnvelopePop getNewUserRedEnvelopePop() {
            return newUserRedEnvelopePop;
        }

        public boolean isRingSetAdSwitch() {
            return ringSetAdSwitch;
        }

        public boolean isRingSearchAdSwitch() {
            return ringSearchAdSwitch;
        }
    }

    public static class NewUserRedEnvelopePop {

        private boolean pop;
        private int reward;
        private String rewardTip;

        public boolean isPop() {
            return pop;
        }

        /**
         * The new-user guide's paramData: the award's points and their worth in yuan.
         */
        public JSONObject toGuideParams() {
            // A HashMap keeps no key order, so the key order of the JSON is not fixed; reward is
            // boxed and written as a JSON number, so 100 becomes "reward":100.
            Map<String, Object> params = new HashMap<>();
            params.put("reward", reward);
            params.put("rewardTip", rewardTip);
            return new JSONObject(params);
        }
    }
}
