/*
 * Extends PushLaunchParams, so a notification's routing fields sit on this same object, while
 * ResponseParams nests a second PushLaunchParams for pass-through messages. A reader must check
 * pass_through to know which copy holds the values. The subclass is Serializable through its
 * parent, and the nested class declares Serializable itself because it is a separate object.
 */
package com.obraren.callshow.bean;

import java.io.Serializable;

/**
 * A push message, read with Gson. A pass-through message (pass_through 1) carries its launch
 * parameters in responseParams.launchParams; a notification carries them at the top level.
 */
public class PushMessageInfo extends PushLaunchParams {

    private int pass_through;
    private String taskId;
    private String messageId;
    private String title;
    private String content;
    /**
     * Null when the message has no nested params, so check it before calling getLaunchParams.
     */
    private ResponseParams responseParams;

    public int getPass_through() {
        return pass_through;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ResponseParams getResponseParams() {
        return responseParams;
    }

    public static class ResponseParams implements Serializable {

        private PushLaunchParams launchParams;

        public PushLaunchParams getLaunchParams() {
            return launchParams;
        }
    }
}
