/*
 * Gives every response bean the shared status code and message; callers test isFailure before
 * reading data.
 */
package com.obraren.callshow.base.base;

/**
 * The backend's answer envelope: {"code":0,"msg":"ok","data":...}. Any code other than 0 is a
 * failure. Each response bean extends this and adds its own "data".
 */
public class BaseModel {

    private int code;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public boolean isFailure() {
        return code != 0;
    }
}
