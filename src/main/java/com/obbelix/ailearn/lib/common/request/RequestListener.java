/*
 * Callbacks for a request's start, its typed result and its failure.
 */
package com.obbelix.ailearn.lib.common.request;

/**
 * description: 网络监听类
 */

public interface RequestListener<T> {
    void onStart();

    void onComplete(T t);

    void onError(Throwable e);
}
