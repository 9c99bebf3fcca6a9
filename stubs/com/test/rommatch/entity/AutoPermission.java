package com.test.rommatch.entity;

import android.content.Intent;

/**
 * Stand-in for the rommatch library's AutoPermission: one system permission to repair, by type,
 * with its name and the settings page that grants it.
 */
public class AutoPermission {

    private final int type;
    private final String name;
    private final Intent intent;

    public AutoPermission(int type, String name, Intent intent) {
        this.type = type;
        this.name = name;
        this.intent = intent;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public Intent getIntent() {
        return intent;
    }
}
