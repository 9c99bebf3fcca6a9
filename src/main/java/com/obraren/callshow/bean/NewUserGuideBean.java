package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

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

        public boolean isPop() {
            return pop;
        }
    }
}
