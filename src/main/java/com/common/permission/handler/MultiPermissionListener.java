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
        if (report.c()) {
            callback.onPermissionGranted(report.a().toString());
        } else {
            if (report.d()) {
                for (PermissionDeniedResponse response : report.b()) {
                    if (response.c()) {
                        Logger.log("永久的拒绝了的权限-》" + response.b());
                        PermissionHelper.showSettingsSnackbar(activity, response.b());
                    } else {
                        callback.onPermissionDenied(response.b(), response.c());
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
