package com.app.utils;

import android.content.res.Resources;

/**
 * 屏幕参数
 */
public class ScreenUtils {
    /**
     * 密度
     */
    public final static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * 屏幕宽度
     */
    public final static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    /**
     * 屏幕高度
     */
    public final static float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * dip 转成 px，不做调整
     *
     * @param dip dip
     * @return 真实像素值
     */
    public static int dp2px(int dip) {
        return dpToPx(dip, false);
    }

    /**
     * dip 转成 px
     * @param dip dip值
     * @param adjust 是否需要针对xxhdpi和xhdpi做调整
     * @return dip对应的px值
     */
    public static int dpToPx(int dip, boolean adjust) {
        // Adding 0.5f rounds positive values to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int)(dip * getDensityScale(adjust) + 0.5f);
    }

    private static float getDensityScale(boolean adjust) {
        if(adjust) {
            // Only a 1080-wide screen at density 3 and a 720-wide screen at density 2 get the
            // fixed scales. All others use the real density, read once at class load.
            if(screenWidth == 1080 && density == 3) //xxhdpi
                return 2.625f;
            else if (screenWidth == 720 && density == 2) //xhdpi
                return 1.51f;
        }
        return density;
    }
}
