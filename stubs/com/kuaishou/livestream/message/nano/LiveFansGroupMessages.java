package com.kuaishou.livestream.message.nano;

/**
 * Stand-in for Kuaishou's live-stream fans-group messages (nano-protobuf classes, not served): the
 * one type the app's listener names. It reads no field of it.
 */
public final class LiveFansGroupMessages {
    public static class SCLiveFansGroupStatusChanged {}
}
