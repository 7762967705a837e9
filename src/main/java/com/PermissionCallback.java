package com;

import android.content.Context;

import java.util.ArrayList;

/**
 * Outcome of PermissionHelper.requestPermissions: every permission granted, or the ones still
 * refused.
 */
public interface PermissionCallback {
    void onGranted();

    /**
     * Gets only the permissions that are still refused after asking.
     */
    void onDenied(Context context, ArrayList<String> deniedPermissions);
}
