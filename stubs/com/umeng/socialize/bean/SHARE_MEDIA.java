package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's SHARE_MEDIA: the platforms, with the app each one shares through.
 */
public enum SHARE_MEDIA {
    /**
     * Only two platforms here; Umeng's enum lists many more.
     */
    WEIXIN("com.tencent.mm"),
    QQ("com.tencent.mobileqq");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
