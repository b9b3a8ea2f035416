/*
 * Maps an integer environment code to the base URLs of the student API and web frontend, using a
 * fixed string for each known code. getStreamHost builds on getApiHost, so changing an API host
 * also moves the stream endpoint. Code 161 takes whatever URL EnvManager has cached, and any
 * unlisted code gets the same hosts as 101.
 */
package com.obbelix.obbelix_env.url.env;

import com.obbelix.obbelix_env.EnvManager;
import com.obbelix.obbelix_env.url.BaseUrls;

public final class StudentPlusUrls extends BaseUrls {

    /**
     * Single shared instance, which the private constructor keeps callers from duplicating.
     */
    public static final StudentPlusUrls instance = new StudentPlusUrls();

    private StudentPlusUrls() {
    }

    @Override
    public String getApiHost(int env) {
        String url;
        switch (env) {
            case 101:
                url = "https://api-plus.service.example";
                break;

            case 102:
                url = "http://api-plus.service.example";
                break;

            case 103:
                url = "https://api-pro.service.example";
                break;
            case 104:
                url = "http://api-pro.service.example";
                break;
            case 121:
                url = "http://app-api.protest.staging.example";
                break;

            case 122:
                url = "http://app-api.protest2.staging.example";
                break;

            case 141:
                url = "http://pro-rd01.app-api-pro.devbox.example";
                break;

            case 161:
                // The one result not fixed here: it is whatever URL EnvManager holds at the moment
                // of the call.
                url = EnvManager.INSTANCE.getCachedApiHostUrl();
                break;

            // Covers every code not listed above, e.g. 999 yields the same HTTPS host as 101.
            default:
                url = "https://api-plus.service.example";
                break;
        }
        return url;
    }

    @Override
    public String getStreamHost(int env) {
        return getApiHost(env) + "/student/api/v1/student";
    }

    @Override
    public String getWebHost(int env) {
        String url;
        switch (env) {
            case 101:
                url = "https://student-plus.service.example";
                break;
            case 102:
                url = "http://student-plus.service.example";
                break;
            case 103:
                url = "https://student-pro.service.example";
                break;
            case 104:
                url = "http://student-pro.service.example";
                break;
            case 121:
                url = "http://app-student.protest.staging.example";
                break;
            case 122:
                url = "http://app-student.protest2.staging.example";
                break;
            case 141:
                url = "http://frontend.app-student-pro.devbox.example";
                break;
            case 161:
                // Read at call time from EnvManager, just as getApiHost reads its cached API URL.
                url = EnvManager.INSTANCE.getCachedWebHostUrl();
                break;
            default:
                url = "https://student-plus.service.example";
                break;
        }
        return url;
    }
}
