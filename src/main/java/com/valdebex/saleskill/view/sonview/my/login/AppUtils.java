/*
 * Reads the display metrics from a Context's resources to give screen width and height in pixels
 * and to convert pixels to dp.
 */
package com.valdebex.saleskill.view.sonview.my.login;

import android.content.Context;

/**
 * Screen sizes for laying out the one-click login dialog.
 */
public class AppUtils {

    public static int getPhoneWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Adding 0.5 before the cast rounds to nearest: 101 px at density 2.0 gives 50.5 + 0.5 = 51.0,
     * so 51.
     */
    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
