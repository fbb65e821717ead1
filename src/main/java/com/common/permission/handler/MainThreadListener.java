/*
 * Moves each Dexter permission event to the main thread by posting the base listener's handling to
 * a main-looper Handler. The result callback, settings snackbar and rationale dialog then run
 * there, whichever thread Dexter reports from. PermissionHelper uses it for the camera, together
 * with the same-thread check.
 */
package com.common.permission.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;

public class MainThreadListener extends PermissionListener {
    /**
     * Bound to the main looper explicitly, so an instance can be built on any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadListener(Activity activity, PermissionHelper.ResultCallback callback) {
        super(activity, callback);
    }

    @Override
    public void onPermissionGranted(final PermissionGrantedResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the base handling from inside the Runnable. An
                // unqualified call would resolve to this override and post again.
                MainThreadListener.super.onPermissionGranted(response);
            }
        });
    }

    @Override
    public void onPermissionDenied(final PermissionDeniedResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainThreadListener.super.onPermissionDenied(response);
            }
        });
    }

    @Override
    public void onPermissionRationaleShouldBeShown(final PermissionRequest request, final PermissionToken token) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainThreadListener.super.onPermissionRationaleShouldBeShown(request, token);
            }
        });
    }
}
