/*
 * Wraps the PermissionRequester library behind one process-wide object that holds the latest
 * Activity only weakly, so the singleton does not keep that Activity alive. Callers go through
 * getInstance, which rebinds the Activity on each call, then ask for one, several or all
 * permissions. Results come back through the nested Callback, and permissions that are already
 * held are reported as granted without any request.
 */
package com.common.permission;

import android.Manifest;
import android.app.Activity;

import com.logging.core.Logger;
import com.permissions.request.PermissionRequester;
import com.permissions.request.PermissionResultAction;

import java.lang.ref.WeakReference;

public class PermissionManager {
    private static volatile PermissionManager instance;

    private WeakReference<Activity> activity;

    private PermissionManager(Activity context) {
        activity = new WeakReference<>(context);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once. The Activity is then
     * replaced on every call, so requests use whichever Activity asked last, and get() yields null
     * once that Activity has been collected.
     */
    public static PermissionManager getInstance(Activity context) {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager(context);
                }
            }
        }
        instance.activity = new WeakReference<>(context);
        return instance;
    }

    public final static String WRITE_STORAGE=Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Wraps one permission in a one-element array; for example, WRITE_STORAGE becomes
     * {WRITE_EXTERNAL_STORAGE}.
     */
    public void requestPermission(String permission, Callback callback){
        String[] perms={permission};
        requestPermissions(perms,callback);
    }

    public void requestPermissions(String[] permissions, final Callback callback) {
        // When hasPermissions reports the set as already held, onGranted fires at once and the
        // library is never asked.
        if (PermissionRequester.hasPermissions(activity.get(), permissions)) {
            Logger.log("已经有了该权限");
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }

        PermissionRequester.getInstance()
                .requestPermissions(activity.get(), permissions, new PermissionResultAction() {
                    @Override
                    public void onGranted() {
                        Logger.log("");
                        if(callback!=null){
                            callback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        Logger.log("");
                        if(callback!=null){
                            callback.onDenied(permission);
                        }
                    }
                });
    }

    public void requestAllPermissions(final Callback callback) {
        PermissionRequester.getInstance()
                .requestAllPermissions(activity.get(), new PermissionResultAction() {
                    @Override
                    public void onGranted() {
                        if(callback!=null){
                            callback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        if(callback!=null){
                            callback.onDenied(permission);
                        }
                    }
                });
    }

    /**
     * Callback may be null in every request method, and each call site checks it before use.
     */
    public interface Callback {
        void onGranted();

        void onDenied(String permission);
    }
}
