/*
 * Static getters that ask the networking library for the four service interfaces the app calls;
 * getInstance, getInClassInstance and getApi only forward to the named getters, so either name
 * yields the same kind of service.
 */
package com.obbelix.whitehorse.utils;

import com.obbelix.whitehorse.api.TeacherApi;
import com.obbelix.whitehorse.homework.api.HomeworkApi;
import com.obbelix.whitehorse.inclass.api.InClassApi;
import com.obbelix.whitehorse.teachinganalysis.api.TeachAnalysisService;

/**
 * The app's Retrofit services, each made by the networking library's ApiClient with the settings
 * NetworkConfig.configure gave last.
 */
public class ApiClient {

    public static HomeworkApi getInstance() {
        return getHomeworkApi();
    }

    public static HomeworkApi getHomeworkApi() {
        // Fully qualified because this class has the same simple name; nothing is cached here, so
        // each call goes to createService again.
        return com.obbelix.aixue.android.lib.networking.ApiClient.INSTANCE.createService(HomeworkApi.class);
    }

    public static InClassApi getInClassInstance() {
        return getInClassApi();
    }

    public static InClassApi getInClassApi() {
        return com.obbelix.aixue.android.lib.networking.ApiClient.INSTANCE.createService(InClassApi.class);
    }

    public static TeacherApi getTeacherApi() {
        return com.obbelix.aixue.android.lib.networking.ApiClient.INSTANCE.createService(TeacherApi.class);
    }

    public static TeachAnalysisService getApi() {
        return getTeachAnalysisService();
    }

    public static TeachAnalysisService getTeachAnalysisService() {
        return com.obbelix.aixue.android.lib.networking.ApiClient.INSTANCE.createService(TeachAnalysisService.class);
    }
}
