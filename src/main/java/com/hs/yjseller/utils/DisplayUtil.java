/*
 * Converts between dip and pixels with the display density, and from pixels to sp with the
 * font-scaled density, rounding by adding 0.5 before truncating.
 */
package com.hs.yjseller.utils;

import android.content.Context;

/**
 * dip 与 px 换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // With density 3, 100 px gives 33.3 + 0.5, truncated to 33 dip.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity follows the user's font-size setting.
        return (int) (pxValue / fontScale + 0.5f);
    }
}
