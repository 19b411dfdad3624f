/*
 * Converts dp to whole pixels using the system display density.
 */
package com.sollero.gg.x.utils;

import android.content.res.Resources;

/**
 * Screen unit conversions.
 */
public class DisplayUtils {

    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to nearest: 3dp at density 2.75 is 8.25, giving 8.
        return (int) (dp * density + 0.5f);
    }
}
