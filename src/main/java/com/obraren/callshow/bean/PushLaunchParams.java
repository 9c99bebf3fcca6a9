/*
 * Has only getters, so every value comes from parsing. Being Serializable lets it ride in an
 * Intent or Bundle. PushMessageInfo both extends it and nests a second instance inside
 * ResponseParams.
 */
package com.obraren.callshow.bean;

import java.io.Serializable;

/**
 * Where a push message leads: a landing page (redirectType 1), a screen by its action (2) or a web
 * page (4).
 */
public class PushLaunchParams implements Serializable {

    private int pushSource;
    /**
     * An absent value reads 0, which is none of the listed types 1, 2 or 4.
     */
    private int redirectType;
    private String redirectUrl;
    private int actionType;
    private String actionId;
    private String newActionId;
    private String label;

    public int getPushSource() {
        return pushSource;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionId() {
        return actionId;
    }

    public String getNewActionId() {
        return newActionId;
    }

    public String getLabel() {
        return label;
    }
}
