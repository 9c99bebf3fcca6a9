package com.test.rommatch.service;

import android.content.Context;

/**
 * Stand-in for the rommatch library's PermissionDownloadService, which fetches per-ROM permission
 * guides from the maker's server. That server is not reachable, so nothing is fetched and the
 * built-in settings pages are used.
 */
public class PermissionDownloadService {

    public static void start(Context context, String romName, String romVersion) {
    }
}
