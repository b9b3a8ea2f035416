/*
 * Counts a response as successful only when the inherited status is zero.
 */
package com.obbelix.ailearn.lib.common.request;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.io.Serializable;

/**
 * 请求返回基类
 */
public class ReqResponse extends BaseResponse implements Serializable {
    /**
     * @return 请求是否成功
     */
    public boolean isSuccess() {
        return getStatus() == 0;
    }
}
