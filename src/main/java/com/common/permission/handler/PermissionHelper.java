/*
 * Static entry points for Dexter permission requests, plus the user-facing pieces the listeners
 * share: the settings snackbar, the rationale dialog and the per-permission titles and messages. A
 * single request picks its listener by permission, and a multi request pairs
 * MultiPermissionListener with Dexter's snackbar listener. Both return quietly, without calling
 * the callback, when Dexter already has a request running. The listeners call back into
 * showSettingsSnackbar for permanent denials and into showRationaleDialog when Dexter asks for a
 * rationale, which resolves the request's PermissionToken.
 */
package com.common.permission.handler;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.common.R;
import com.common.customs.CommonDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.SnackbarOnAnyDeniedMultiplePermissionsListener;
import com.karumi.dexter.listener.single.CompositePermissionListener;
import com.karumi.dexter.listener.single.DialogOnDeniedPermissionListener;

public class PermissionHelper {

    /**
     * permission is a single name for single requests and for denials. For a fully granted multi
     * request it is the text of the granted-response list.
     */
    public interface ResultCallback {
        void onPermissionGranted(String permission);

        void onPermissionDenied(String permission, boolean isPermanentlyDenied);
    }

    public static void requestPermission(Activity activity, String permission, ResultCallback callback) {
        // Dexter runs one request at a time, so an overlapping call is dropped and its callback
        // never fires.
        if (Dexter.isRequestOngoing()) {
            return;
        }
        PermissionListener listener = null;
        // On the non-camera path permission must not be null, because the title and message
        // lookups switch on it.
        if (TextUtils.equals(permission, Manifest.permission.CAMERA)) {
            listener = new MainThreadListener(activity, callback);//Camera特殊处理（放到主线程处理）
            // Checked on the calling thread; MainThreadListener still moves every result onto the
            // main thread.
            Dexter.checkPermissionOnSameThread(listener, permission);
        } else {
            listener = new PermissionListener(activity, callback);
            // Other permissions pair our listener with Dexter's dialog-on-denied listener. A
            // denial then both reaches our handling and shows a dialog built from the permission's
            // title and message.
            DialogOnDeniedPermissionListener request = DialogOnDeniedPermissionListener.Builder.withContext(activity)
                    .withTitle(getPermissionTitle(permission))
                    .withMessage(getPermissionMessage(permission))
                    .withButtonText("")
                    .build();
            CompositePermissionListener singleRequestListener =
                    new CompositePermissionListener(listener, request);
            // The composite forwards each event to both listeners.
            Dexter.checkPermission(singleRequestListener, permission);
        }
    }

    /**
     * permission is only the feature name placed into the snackbar text through %s. The
     * permissions actually checked are the varargs permissionString.
     */
    public static void requestPermissionsWithSnackbar(Activity activity, String permission, ResultCallback callback, String... permissionString) {
        if (Dexter.isRequestOngoing()) {
            return;
        }
        // The Activity's root content view serves as the parent for Dexter's snackbar.
        ViewGroup view = (ViewGroup) activity.findViewById(android.R.id.content);
        MultiPermissionListener listener = new MultiPermissionListener(activity, callback);
        CompositeMultiplePermissionsListener composite =
                new CompositeMultiplePermissionsListener(listener, SnackbarOnAnyDeniedMultiplePermissionsListener.Builder.with(view, String.format("%s功能需要开通这些权限才能使用", permission))
                        .withOpenSettingsButton("")
                        .build());
        Dexter.checkPermissions(composite, permissionString);
    }

    public static final String PERMISSION_GROUP[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    public static final String STORAGE_TITLE = "";
    public static final String CAMERA_TITLE = "";
    public static final String CAMERA_HINT = "";
    /**
     * The DENIED_MESSAGE strings tell the user what stops working, and getPermissionMessage
     * chooses among them.
     */
    public static final String CAMERA_DENIED_MESSAGE = "拒绝该权限您将不能使用相机拍照/录像的功能";
    public static final String CONTACTS_TITLE = "";
    public static final String CONTACTS_HINT = "";
    public static final String LOCATION_TITLE = "";
    public static final String LOCATION_HINT = "";
    public static final String LOCATION_DENIED_MESSAGE = "拒绝该权限您将不能使用位置服务相关功能";
    public static final String AUDIO_TITLE = "";
    public static final String CONTACTS_DENIED_MESSAGE = "拒绝该权限您将不能使用联系人相关功能";
    public static final String PHONE_STATE_TITLE = "";
    public static final String AUDIO_DENIED_MESSAGE = "拒绝该权限您将不能使用录音功能";
    public static final String PHONE_STATE_LABEL = "手机状态权限";
    public static final String PHONE_STATE_DENIED_MESSAGE = "拒绝该权限您将不能使用在不同手机状态下相关服务功能";
    public static final String PHONE_CALL_TITLE = "";
    public static final String PHONE_CALL_DENIED_MESSAGE = "拒绝该权限您将不能使用拨打电话功能";
    public static final String SHARE_TITLE = "";
    public static final String SHARE_HINT = "";
    public static final String SHARE_CONTACT_HINT = "";
    public static final String SHARE_DENIED_MESSAGE = "拒绝任何一项权限您将不能使用分享功能";


    /**
     * Picks a title and message for the permission, with a single space each for unlisted names.
     * It then shows a long snackbar over the content view, whose action opens this app's system
     * details page so the user can grant a permission that was denied permanently.
     */
    public static void showSettingsSnackbar(final Activity activity, String permission) {
        String permissionTitle = "";
        String denieMessage = "";
        switch (permission) {
            case Manifest.permission.CAMERA:
                permissionTitle = CAMERA_TITLE;
                denieMessage = CAMERA_HINT;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionTitle = STORAGE_TITLE;
                denieMessage = SHARE_TITLE;
                break;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                permissionTitle = CONTACTS_TITLE;
                denieMessage = "获取/添加联系人";
                break;
            default:
                permissionTitle = " ";
                denieMessage = " ";
                break;
        }
        ViewGroup viewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        final Snackbar snackbar = Snackbar.make(viewGroup,
                String.format("",
                        permissionTitle, denieMessage),
                Snackbar.LENGTH_LONG);
        snackbar.setAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = viewGroup.getContext();
                // The context is read from the view at click time, and the package: URI points the
                // details page at this app.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK lets startActivity succeed even when the view's context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }).setActionTextColor(ContextCompat.getColor(viewGroup.getContext(), R.color.green_e3)).show();
    }

    /**
     * Shows a CommonDialog explaining the permission. Confirm lets Dexter go on to the system
     * prompt, and cancel stops the request.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void showRationaleDialog(Context context, String permission, final PermissionToken token) {
        CommonDialog permissionDialog = new CommonDialog.Builder(context)
                .setTitleText(getPermissionTitle(getPermissionTitle(permission)))
                .setMessageText(getPermissionMessage(permission))
                .setCancelListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, View rootView) {
                        token.cancelPermissionRequest();
                    }
                })
                .setConfirmListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, View rootView) {
                        token.continuePermissionRequest();
                    }
                })
                .build();
        permissionDialog.show();
        // Registered after show: any dismissal cancels the request, so the token is resolved even
        // when no button is pressed.
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                token.cancelPermissionRequest();
            }
        });
    }


    /**
     * Camera, storage (read or write) and contacts (read or write) each have their own title
     * constant; any other name, for example ACCESS_FINE_LOCATION, falls to the default. A switch
     * on a null String throws NullPointerException.
     */
    private static String getPermissionTitle(String permission) {
        String permissionTitle;
        switch (permission) {
            case Manifest.permission.CAMERA:
                permissionTitle = CAMERA_TITLE;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionTitle = STORAGE_TITLE;
                break;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                permissionTitle = CONTACTS_TITLE;
                break;
            default:
                permissionTitle = "";
                break;
        }
        return permissionTitle;
    }

    /**
     * Covers more groups than the title lookup, adding location (fine or coarse) and phone state.
     * Any unlisted name, for example CALL_PHONE, gets SHARE_DENIED_MESSAGE.
     */
    private static String getPermissionMessage(String permission) {
        String permissionMsg = "";
        switch (permission) {
            case Manifest.permission.CAMERA:
                permissionMsg = CAMERA_DENIED_MESSAGE;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                permissionMsg = "";
                break;
            case Manifest.permission.READ_CONTACTS:
            case Manifest.permission.WRITE_CONTACTS:
                permissionMsg = CONTACTS_DENIED_MESSAGE;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permissionMsg = LOCATION_DENIED_MESSAGE;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionMsg = PHONE_STATE_DENIED_MESSAGE;
                break;
            default:
                permissionMsg = SHARE_DENIED_MESSAGE;
                break;
        }
        return permissionMsg;
    }


}
