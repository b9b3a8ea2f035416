/*
 * Declares the teacher-side HTTP calls: login, permissions, discovery activities, classes, draft
 * counts and encouragement stats.
 */
package com.obbelix.whitehorse.api;

import com.obbelix.whitehorse.model.ActivitiesConfigBean;
import com.obbelix.whitehorse.model.DraftBoxNumber;
import com.obbelix.whitehorse.model.PermissionListBean;
import com.obbelix.whitehorse.model.TeacherClass;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.model.TeacherStatBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints. The paths are relative to the configured base URL, and each call returns a
 * Single.
 */
public interface TeacherApi
{

    /**
     * Sends the map as the request body and returns the teacher profile.
     */
    @POST("login") Single<TeacherProfile> login(@Body Map<String, String> body);

    /**
     * Passes the teacher id as the teacher_id query parameter.
     */
    @GET("permission") Single<PermissionListBean> getPermissions(@Query("teacher_id") String teacherId);

    /**
     * Uses the same teacher_id query as the permissions call and returns the activity config.
     */
    @GET("discovery_activity") Single<ActivitiesConfigBean> getDiscoveryActivities(@Query("teacher_id") String teacherId);

    // 班级信息
    @GET("{teacherId}/class") Single<TeacherClass> getClasses(@Path("teacherId") String teacherId);

    /**
     * Both ids fill the path, so teacher 7 with subject math requests
     * 7/homework_draft/subject/math.
     */
    @GET("{teacherId}/homework_draft/subject/{subject}") Single<DraftBoxNumber> getDraftBoxNumber(@Path("teacherId") String teacherId,
                                                                                                      @Path("subject") String subject);
    // 获取鼓励信息
    @GET("encourage-stat") Single<TeacherStatBean> getEncouragementStat();

}
