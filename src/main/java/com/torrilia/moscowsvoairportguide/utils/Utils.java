package com.torrilia.moscowsvoairportguide.utils;

import android.content.Context;

public class Utils {

    /**
     * Converts density-independent pixels to pixels, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
