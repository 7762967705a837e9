package com;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.nabinbhandari.android.permissions.PermissionsActivity;

import java.util.ArrayList;

/**
 * Runs the callback at once when every permission is held; otherwise PermissionsActivity asks the
 * system for the missing ones and reports back. Rationale and options are not used.
 */
public class PermissionHelper {

    public static void requestPermissions(Context context, String[] permissions, String rationale, Object options, PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only the permissions not yet held are collected and asked for.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // The callback is passed on through a static field, so a second request made before the
        // first returns replaces it.
        PermissionsActivity.callback = callback;
        context.startActivity(new Intent(context, PermissionsActivity.class).putExtra(PermissionsActivity.EXTRA_PERMISSIONS, missing));
    }
}
