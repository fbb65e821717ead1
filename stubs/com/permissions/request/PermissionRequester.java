package com.permissions.request;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Grant permission library (also named com.b.a.b_2 in the first commit), which
 * no registry serves. Requests go through ActivityCompat.requestPermissions; the activity hands
 * the results to notifyPermissionsChange (com.common.framework.BaseActivity does), which reports
 * them to the waiting actions.
 */
public class PermissionRequester {

    private static final int REQUEST_CODE = 1;
    private static final PermissionRequester instance = new PermissionRequester();

    private final List<Pending> pending = new ArrayList<>();

    private PermissionRequester() {
    }

    public static PermissionRequester getInstance() {
        return instance;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public synchronized void requestPermissions(Activity activity, String[] permissions, PermissionResultAction action) {
        Set<String> missing = new HashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.add(new Pending(missing, action));
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    /** Requests every permission that the app's manifest asks for. */
    public void requestAllPermissions(Activity activity, PermissionResultAction action) {
        String[] permissions = null;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        requestPermissions(activity, permissions != null ? permissions : new String[0], action);
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        // A copy is walked, so an action may start a new request from its callback.
        for (Pending p : new ArrayList<>(pending)) {
            String denied = null;
            for (int i = 0; i < permissions.length && i < grantResults.length && denied == null; i++) {
                if (p.waiting.remove(permissions[i]) && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = permissions[i];
                }
            }
            if (denied != null) {
                pending.remove(p);
                p.action.onDenied(denied);
            } else if (p.waiting.isEmpty()) {
                pending.remove(p);
                p.action.onGranted();
            }
        }
    }

    private static class Pending {
        final Set<String> waiting;
        final PermissionResultAction action;

        Pending(Set<String> waiting, PermissionResultAction action) {
            this.waiting = waiting;
            this.action = action;
        }
    }
}
