package com.common.utils.helpers;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Text sizes that follow the user's font scale.
 */
public class DensityUtils {

    /**
     * Converts a size in sp to the same size in dp, so that 14 gives 14 at the default font scale
     * and more when the user has chosen larger text.
     */
    public static float convertSize(Context context, float sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return sp * metrics.scaledDensity / metrics.density;
    }
}
