/*
 * Reports the app as in the background when the top activity of the most recent running task
 * belongs to another package. A null or empty task list counts as foreground.
 */
package com.common.utils.app;

import android.app.ActivityManager;
import android.content.Context;

import com.g.a.c_2;

import java.util.List;

public class ForegroundChecker {
  public static boolean isAppInBackground(Context context) {
    ActivityManager activityManager =
        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);

    if (list == null || list.isEmpty() || list.get(0).topActivity.getPackageName()
        .equals(context.getPackageName())) {

      c_2.b("app在前台运行");
      return false;
    }

    c_2.b("app没在前台运行");
    return true;
  }
}
