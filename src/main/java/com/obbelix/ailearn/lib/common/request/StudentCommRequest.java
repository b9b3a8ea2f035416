/*
 * Thin wrappers that send subject and authority requests for a user and hand back the Retrofit
 * Single unsubscribed, so nothing runs until the caller subscribes.
 */
package com.obbelix.ailearn.lib.common.request;

import com.obbelix.ailearn.lib.common.model.AuthBean;
import com.obbelix.ailearn.lib.common.model.SubjectBean;
import com.obbelix.aixue.android.lib.networking.ApiClient;

import io.reactivex.Single;

/**
 * description: 涉及请求以及相关参数处理
 */

public class StudentCommRequest {


    /**
     * 获取科目
     */
    public Single<SubjectBean> getSubjects(String userId) {

        // createService is called on every request; this class keeps no service reference.
        return ApiClient.INSTANCE.createService(StudentCommAPI.class).getSubJects(userId);
    }

    /**
     * 获取权限
     */
    public Single<AuthBean> getAuthInfo(String userId) {
        return ApiClient.INSTANCE.createService(StudentCommAPI.class).getAuthInfo(userId);
    }


}
