package com.obbelix.whitehorse.web;

import com.obbelix.obbelix_env.EnvManager;

/**
 * Addresses of the app's H5 pages and of its update check, on the hosts of the current environment.
 */
public class AppUrls {

    /**
     * The page path (a hash route such as "/#/homework-report", or a file such as "dashboard.html")
     * on the web host.
     */
    public static String getAbsoluteUrl(String path) {
        // Adds a slash only when missing, e.g. "dashboard.html" gives the web host plus
        // "/dashboard.html"; a null path throws.
        return EnvManager.INSTANCE.getWebHost() + (path.startsWith("/") ? path : "/" + path);
    }

    /**
     * The version check of the app manager, which UpdateDownLoadManager posts to.
     */
    public static String getAppVersionPath() {
        return EnvManager.INSTANCE.getStreamHost() + "/version";
    }
}
