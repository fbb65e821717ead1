package com.permissions.request;

/**
 * Stand-in (with PermissionRequester) for the Grant permission library, which no registry
 * serves: the answer to one request, onGranted once all are granted or onDenied for the first
 * permission refused.
 */
public abstract class PermissionResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
