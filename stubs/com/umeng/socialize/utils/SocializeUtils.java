// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves: its dialog helper.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {
    /** Dismisses the dialog if it is showing; a null dialog or one whose window is gone is left alone. */
    public static void safeCloseDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // The activity of the dialog may already be finished.
        }
    }
}
