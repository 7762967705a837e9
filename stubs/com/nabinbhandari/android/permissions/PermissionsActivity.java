// Stand-in for the permissions library's activity (not served by any registry): asks the system for
// the permissions it is handed and reports the outcome to the waiting PermissionCallback.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.PermissionCallback;
import com.PermissionSettingsListener;

import java.util.ArrayList;

public class PermissionsActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static PermissionCallback callback;
    public ArrayList<String> permissions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        requestPermissions(permissions.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        for (String permission : deniedPermissions()) {
            if (!shouldShowRequestPermissionRationale(permission)) {
                // refused for good: only the settings page can grant it now
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage("Permissions were refused for good. Allow them in the app settings.")
                        .setPositiveButton("Settings", new PermissionSettingsListener(this))
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                report();
                            }
                        })
                        .show();
                return;
            }
        }
        report();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6739) {
            report();
        }
    }

    public ArrayList<String> deniedPermissions() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public void report() {
        PermissionCallback waiting = callback;
        callback = null;
        finish();
        ArrayList<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            waiting.onGranted();
        } else {
            waiting.onDenied(this, denied);
        }
    }
}
