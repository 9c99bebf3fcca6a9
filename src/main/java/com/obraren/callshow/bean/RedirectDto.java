/*
 * Must stay Serializable because MainTab writes it with writeSerializable, so every field it
 * holds, the String array included, has to be serializable too. Only redirectType and redirectUrl
 * have setters.
 */
package com.obraren.callshow.bean;

import java.io.Serializable;

/**
 * Where a tab, banner or category leads: a redirect type with its URLs, an ad id, or the classify
 * id of a category's themes.
 */
public class RedirectDto implements Serializable {

    private int redirectType;
    /**
     * setRedirectUrl stores the array it is given, not a copy, so later changes to that array show
     * here.
     */
    private String[] redirectUrl;
    private String redirectId;
    private String refClassifyid;

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public void setRedirectUrl(String[] redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectId() {
        return redirectId;
    }

    public String getRefClassifyid() {
        return refClassifyid;
    }
}
