package com.obbelix.whitehorse.homework.grade;

import com.obbelix.ailearn.lib.extensions.NetWorkUtils;
import com.obbelix.whitehorse.WhitehorseApplication;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * Whether the device has a connected network, checked through the application context.
     */
    public static boolean isNetworkAvailable() {
        // Uses the application instance, so callers need no Activity or Context.
        return NetWorkUtils.checkNetWork(WhitehorseApplication.getInstance());
    }
}
