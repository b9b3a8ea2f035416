/*
 * Retrofit service with two GET calls. Each puts the user id in the path and emits one parsed body
 * as an RxJava Single.
 */
package com.obbelix.ailearn.lib.common.request;

import com.obbelix.ailearn.lib.common.model.AuthBean;
import com.obbelix.ailearn.lib.common.model.SubjectBean;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * description: API类
 */

public interface StudentCommAPI {


    @GET("{user_id}/subject")
    Single<SubjectBean> getSubJects(@Path("user_id") String userId);


    @GET("{user_id}/authority")
    Single<AuthBean> getAuthInfo(@Path("user_id") String userId);
}
