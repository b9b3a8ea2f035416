package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;

/**
 * The object that CommHtmlView and CommHtmlX5View hand to their pages as the JavaScript
 * interface "android".
 */
public class Android {

    /**
     * context is not stored, so this object holds no activity.
     */
    public Android(Context context) {
    }
}
