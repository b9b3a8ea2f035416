/*
 * Screen size and status bar height read from the system Resources.
 */
package com.obbelix.ailearn.lib.common.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸，取自系统资源，无需 Context
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight() {
        Resources resources = Resources.getSystem();
        // The framework dimen is looked up by name at runtime; an id of 0 means it was not found.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // When the dimen is absent the height is 0, so callers can subtract it safely.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
