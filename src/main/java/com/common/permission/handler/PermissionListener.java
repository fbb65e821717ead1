/*
 * Forwards Dexter's single-permission events to a ResultCallback, sending permanent denials to the
 * settings snackbar and rationale requests to PermissionHelper's dialog. MainThreadListener
 * extends it to run the same steps on the main thread.
 */
package com.common.permission.handler;

import android.app.Activity;
import android.util.Log;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;

/**
 * It shares its simple name with Dexter's interface, which is why the implements clause is fully
 * qualified.
 */
public class PermissionListener implements com.karumi.dexter.listener.single.PermissionListener {

    private final PermissionHelper.ResultCallback callback;
    private Activity activity;

    public PermissionListener(Activity activity,PermissionHelper.ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        Log.d("SampleListener====>", "调用了通过方法。。。");
        callback.onPermissionGranted(response.getPermissionName());

    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        Log.d("SampleListener====>", "调用了拒绝方法。。。");
        // A permanent denial only shows the snackbar and never reaches the callback. Otherwise the
        // callback gets the permission name with false.
        if (response.isPermanentlyDenied()) {
            PermissionHelper.showSettingsSnackbar(activity, response.getPermissionName());
        } else {
            callback.onPermissionDenied(response.getPermissionName(), response.isPermanentlyDenied());
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
        PermissionHelper.showRationaleDialog(activity, request.getName(), token);
    }
}
