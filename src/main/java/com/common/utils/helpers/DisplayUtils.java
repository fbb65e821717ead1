/*
 * Converts dp to pixels with the current resources' display metrics and derives item sizes from
 * the screen width.
 */
package com.common.utils.helpers;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class DisplayUtils {

  public static int calcItemWidth(Context context, int dpDiff, int range) {
    DisplayMetrics metrics = getDisplayMetrics(context);
    // Example: widthPixels 1080, density 3 and dpDiff 20 with range 4 give (1080 - 60) / 4 = 255
    // pixels per item.
    return (int) ((metrics.widthPixels - dpToPxWithMetrics(metrics, dpDiff)) / range);
  }

  public static DisplayMetrics getDisplayMetrics(Context context) {
    return context.getResources().getDisplayMetrics();
  }

  public static float dpToPx(Context context, int dp) {
    return dpToPxWithMetrics(context.getResources().getDisplayMetrics(), dp);
  }

  public static float dpToPxWithMetrics(DisplayMetrics metrics, int dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
  }

  public static int divideToInt(int a, float b) {
    // The cast truncates toward zero, so 7 / 2f = 3.5 becomes 3.
    return (int) ((a / b));
  }

  public static void measureView(View v) {
    // Both specs 0 mean UNSPECIFIED, so the view measures to its own wanted size; read
    // getMeasuredWidth or getMeasuredHeight afterwards.
    v.measure(0, 0);
  }

  public static int getScreenWidth(Context context) {
    return getDisplayMetrics(context).widthPixels;
  }

  public static int getScreenHeight(Context context) {
    return getDisplayMetrics(context).heightPixels;
  }
}
