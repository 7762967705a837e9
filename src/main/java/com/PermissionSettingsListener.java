/*
 * Dialog button handler that opens the system app-details settings screen for this package, so the
 * user can grant permissions there; it launches the screen for a result with request code 6739
 * through the PermissionsActivity it was given.
 */
package com;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.nabinbhandari.android.permissions.PermissionsActivity;

public class PermissionSettingsListener implements DialogInterface.OnClickListener {

    public final PermissionsActivity activity;

    public PermissionSettingsListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(i, 6739);
    }
}
