/*
 * Turns Dexter's report for a multi-permission request into ResultCallback calls. Permissions the
 * user denied permanently are sent to the settings snackbar, and a rationale request goes through
 * PermissionHelper's dialog.
 */
package com.common.permission.handler;

import android.app.Activity;

import com.logging.core.Logger;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class MultiPermissionListener implements MultiplePermissionsListener {
    private final PermissionHelper.ResultCallback callback;
    private Activity activity;
    public MultiPermissionListener(Activity activity, PermissionHelper.ResultCallback callback){
        this.activity = activity;
        this.callback = callback;
    }
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // When every permission is granted, the callback receives one string: the toString of
            // the granted-response list, not a single permission name.
            callback.onPermissionGranted(report.getGrantedPermissionResponses().toString());
        } else {
            if (!report.getDeniedPermissionResponses().isEmpty()) {
                // Each denied permission is handled on its own, so the callback can be called
                // several times. Permanently denied ones only get the snackbar and never reach the
                // callback, so a caller may hear of no result at all.
                for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
                    if (response.isPermanentlyDenied()) {
                        Logger.log("永久的拒绝了的权限-》" + response.getPermissionName());
                        PermissionHelper.showSettingsSnackbar(activity, response.getPermissionName());
                    } else {
                        callback.onPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
                    }
                }

            }
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> requests, PermissionToken token) {
        PermissionHelper.showRationaleDialog(activity, "", token);
    }
}
