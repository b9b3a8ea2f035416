/*
 * Retrofit service for the update check: a form-encoded POST to a full URL given by the caller,
 * sending each map entry as a field.
 */
package com.obbelix.ailearn.lib.common.update;

import com.obbelix.ailearn.lib.common.update.model.Upgrade;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * description: 更新类API
 */

public interface UpdateAppAPI {
    @FormUrlEncoded
    @POST
    Single<Upgrade> update(@Url String url, @FieldMap Map<String, String> params);
}
