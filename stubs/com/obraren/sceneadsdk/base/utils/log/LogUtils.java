package com.obraren.sceneadsdk.base.utils.log;

/**
 * Stand-in for the ad SDK's log helper: the same calls as the app's own LogUtils (logd, logi,
 * logw, loge with a tag that may be null), so it hands them on to it.
 */
public class LogUtils extends unnamed.LogUtils {
}
