/*
 * Robolectric tests that drive permission requests down two paths and record every answer as a
 * string in `answers`, so each test can check what arrived and in what order. PermissionManager
 * asks through the host activity and takes the result from that activity's
 * onRequestPermissionsResult. PermissionHelper goes through Dexter's own activity, which the
 * helpers `request` and `answer` build from the intent the app started. Both helpers update the
 * shadow application's permission state before Dexter checks it, so the calls must happen in the
 * order the tests use.
 */
package com.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.common.R;
import com.common.framework.BaseActivity;
import com.common.permission.handler.PermissionHelper;
import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each test method, so each test starts with its own
     * activity and an empty `answers` list.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    private final List<String> answers = new ArrayList<>();
    /**
     * Records each outcome as text, such as "denied <permission> true" when the denial is
     * permanent, so the tests can compare whole lists.
     */
    private final PermissionHelper.ResultCallback callback = new PermissionHelper.ResultCallback() {
        @Override
        public void onPermissionGranted(String permission) {
            answers.add("granted " + permission);
        }

        @Override
        public void onPermissionDenied(String permission, boolean isPermanentlyDenied) {
            answers.add("denied " + permission + " " + isPermanentlyDenied);
        }
    };

    /** PermissionManager asks the system through the activity; the activity's result reaches the caller's callback. */
    @Test
    public void permissionManagerReportsTheUsersAnswer() {
        // Getting the manager for another screen first checks that the later call wins: the
        // request must show up on `activity`, or `request` would be null.
        PermissionManager.getInstance(Robolectric.buildActivity(BaseActivity.class).setup().get()); // an earlier screen
        PermissionManager manager = PermissionManager.getInstance(activity);
        PermissionManager.Callback callback = new PermissionManager.Callback() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied(String permission) {
                answers.add("denied " + permission);
            }
        };
        manager.requestPermission(PermissionManager.WRITE_STORAGE, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Hands a denial back through the activity using the manager's own request code; this
        // produces the "denied" entry.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(app).grantPermissions(PermissionManager.WRITE_STORAGE);
        // With the permission already granted, the second request answers "granted" at once, with
        // no system round trip.
        manager.requestPermission(PermissionManager.WRITE_STORAGE, callback);
        assertEquals(Arrays.asList("denied " + PermissionManager.WRITE_STORAGE, "granted"), answers);

        // a screen that is gone is not kept alive by the manager
        ActivityController<BaseActivity> earlier = Robolectric.buildActivity(BaseActivity.class).setup();
        PermissionManager.getInstance(earlier.get());
        // Only a weak reference to the destroyed screen is kept, and `earlier` is cleared below,
        // so only the manager could still hold it.
        WeakReference<BaseActivity> gone = new WeakReference<>(earlier.pause().stop().destroy().get());
        earlier = null;
        // System.gc is only a hint, so it is called up to five times and the loop stops as soon as
        // the screen is collected.
        for (int i = 0; i < 5 && gone.get() != null; i++) {
            System.gc();
        }
        assertNull(gone.get());
    }

    /** Several permissions asked together: an ordinary denial reaches the caller's callback. */
    @Test
    public void permissionsAskedTogetherReportADenial() {
        // Both permissions start out denied so that Dexter has to ask for them.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PermissionHelper.requestPermissionsWithSnackbar(activity, "拍摄", callback, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Runs the work Dexter's screen posted so that it issues its system request.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The rationale flag is true when the answer arrives, so the audio denial counts as not
        // permanent and is reported with false.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        dexter.onRequestPermissionsResult(42, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // Only the denial is reported; the camera permission granted in the same batch adds no
        // "granted" entry.
        assertEquals(Arrays.asList("denied " + Manifest.permission.RECORD_AUDIO + " false"), answers);
    }

    /** PermissionHelper through Dexter's screen: granted, denied (with the denial dialog), permanently denied (no answer), and a rationale confirmed. */
    @Test
    public void permissionHelperReportsEachKindOfAnswer() {
        DexterActivity dexter = request(Manifest.permission.CAMERA);
        answer(dexter, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList("granted " + Manifest.permission.CAMERA), answers);

        dexter = request(Manifest.permission.READ_CONTACTS);
        // With the rationale flag set before the answer, the denial is not permanent and the
        // helper also shows a dialog with the contacts message.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        answer(dexter, Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_DENIED);
        assertEquals("denied " + Manifest.permission.READ_CONTACTS + " false", answers.get(1));
        AlertDialog denial = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(PermissionHelper.CONTACTS_DENIED_MESSAGE, ((TextView) denial.findViewById(android.R.id.message)).getText().toString());

        // `request` leaves the rationale flag false, so this denial is permanent; it adds no
        // answer and the list stays at two entries.
        answer(request(Manifest.permission.RECORD_AUDIO), Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
        assertEquals(2, answers.size());

        // CAMERA was granted earlier in this test, and `request` denies it again first. The
        // rationale flag is true when Dexter starts, so Dexter shows the rationale dialog before
        // it asks.
        dexter = request(Manifest.permission.CAMERA, true);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_bt_Confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the rationale dialog makes Dexter send the system request for the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(dexter).getLastRequestedPermission().requestedPermissions[0]);
        answer(dexter, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals("granted " + Manifest.permission.CAMERA, answers.get(2));
    }

    private DexterActivity request(String permission) {
        return request(permission, false);
    }

    /** Asks as a caller does; Dexter starts its own screen, which asks the system (or first shows the rationale). */
    private DexterActivity request(String permission, boolean rationale) {
        // Denies the permission first, because an earlier step may have granted it, and the helper
        // must not find it already held.
        shadowOf(app).denyPermissions(permission);
        PermissionHelper.requestPermission(activity, permission, callback);
        // The controller is built but not yet set up, so the rationale flag below is in place
        // before Dexter's screen starts and reads it.
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        dexter.setup();
        shadowOf(Looper.getMainLooper()).idle();
        return dexter.get();
    }

    /** The user's answer in the system dialog, handed back to Dexter's screen. */
    private void answer(DexterActivity dexter, String permission, int result) {
        // A grant is written to the shadow application so that later permission checks agree with
        // the result. A denial keeps the state that `request` set.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(permission);
        }
        dexter.onRequestPermissionsResult(42, new String[]{permission}, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }
}
