/*
 * Maps an integer environment code to the base URLs of the teacher API and web frontend, using a
 * fixed string for each known code. The API hosts are identical to StudentPlusUrls, and only the
 * web hosts and the stream path differ. getStreamHost builds on getApiHost, code 161 defers to
 * EnvManager's cached URLs, and unlisted codes get the same hosts as 101.
 */
package com.obbelix.obbelix_env.url.env;

import com.obbelix.obbelix_env.EnvManager;
import com.obbelix.obbelix_env.url.BaseUrls;

public final class TeacherPlusUrls extends BaseUrls {

    /**
     * Single shared instance, which the private constructor keeps callers from duplicating.
     */
    public static final TeacherPlusUrls instance = new TeacherPlusUrls();

    private TeacherPlusUrls() {}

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
                // Read from EnvManager on each call rather than fixed here.
                url = EnvManager.INSTANCE.getCachedApiHostUrl();
                break;

            default:
                url = "https://api-plus.service.example";
                break;
        }
        return url;
    }

    @Override
    public String getStreamHost(int env) {
        return getApiHost(env) + "/teacher/api/v1/teacher";
    }

    @Override
    public String getWebHost(int env) {
        String url;
        switch (env) {
            case 101:
                url = "https://teacher-plus.service.example";
                break;
            case 102:
                url = "http://teacher-plus.service.example";
                break;
            case 103:
                url = "https://teacher-pro.service.example";
                break;
            case 104:
                url = "http://teacher-pro.service.example";
                break;
            case 121:
                url = "http://app-teacher.protest.staging.example";
                break;
            case 122:
                url = "http://app-teacher.protest2.staging.example";
                break;
            case 141:
                url = "http://frontend.app-teacher-pro.devbox.example";
                break;
            case 161:
                // The cached web URL is used unchanged, as with the API host for this code.
                url = EnvManager.INSTANCE.getCachedWebHostUrl();
                break;
            default:
                url = "https://teacher-plus.service.example";
                break;
        }
        return url;
    }
}
