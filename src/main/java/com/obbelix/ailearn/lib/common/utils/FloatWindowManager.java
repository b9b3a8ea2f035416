/*
 * Keeps overlay views added straight to the WindowManager, indexed by a string tag so each can be
 * replaced, removed or queried later. One process-wide instance is built from the first non-null
 * context passed to getInstance, and later contexts are ignored. Creating a window under an
 * existing tag first removes the old view, so this manager holds at most one view per tag.
 */
package com.obbelix.ailearn.lib.common.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obbelix.ailearn.android.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FloatWindowManager {
    private static FloatWindowManager mInstance;
    private WindowManager mWindowManager;

    /**
     * Maps each tag to its attached view. An entry is added only after addView returns and is
     * dropped on removal.
     */
    private HashMap<String, View> windowPool = new HashMap<>();

    public FloatWindowManager(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatWindowManager getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (mInstance == null) {
            mInstance = new FloatWindowManager(context);
        }
        return mInstance;
    }

    public void createFloatWindow(View view, final String tag, WindowManager.LayoutParams params) {
        if (view == null) {
            return;
        }
        removeFloatWindow(tag);

        // Caller params are kept for size and gravity, but the type, format and flags set below
        // always overwrite theirs.
        if (params == null) {
            params = new WindowManager.LayoutParams();
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.TRANSLUCENT;
        // The window neither takes focus nor blocks touches outside itself, so the app underneath
        // keeps receiving input.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mWindowManager.addView(view, params);
        windowPool.put(tag, view);
    }

    /**
     * 以View.toString()作为tag
     */
    public void createFloatWindow(View view, WindowManager.LayoutParams params) {
        createFloatWindow(view, view.toString(), params);
    }

    public void removeFloatWindow(String tag) {
        if (tag == null || windowPool == null) {
            return;
        }

        View floatView = windowPool.get(tag);
        if (floatView == null) {
            return;
        }

        // removeView throws IllegalArgumentException when the view is no longer attached; the
        // error is logged and the tag is still dropped from the pool.
        try {
            mWindowManager.removeView(floatView);
        } catch (IllegalArgumentException e) {
            Logger.info(e.toString());
        }
        windowPool.remove(tag);
    }

    public void removeAllWindow() {
        if (windowPool == null) {
            return;
        }

        // iterate over a copy, removeFloatWindow modifies the pool
        Iterator<String> it = new ArrayList<>(windowPool.keySet()).iterator();
        while (it.hasNext()) {
            removeFloatWindow(it.next());
        }
    }

    /**
     * Reflects only the pool, not whether the system still shows the view.
     */
    public boolean isWindowShowing(String tag) {
        if (windowPool != null && windowPool.containsKey(tag)) {
            return true;
        }
        return false;
    }
}
