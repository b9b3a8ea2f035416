/*
 * Empty singleton: the private constructor leaves INSTANCE as the only instance.
 */
package com.obbelix.ailearn.lib.common.request;

/**
 * description:请求帮助类
 */

public final class RequestHelper {

    public static final RequestHelper INSTANCE = new RequestHelper();

    private RequestHelper() {
    }


}
