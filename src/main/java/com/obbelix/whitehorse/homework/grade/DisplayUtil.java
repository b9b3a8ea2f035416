package com.obbelix.whitehorse.homework.grade;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f before truncating rounds the result: 3 dp × 1.5 = 4.5, which becomes 5 px.
        return (int) (dp * density + 0.5f);
    }
}
