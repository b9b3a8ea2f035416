/*
 * Resolves the student API and web base URLs for an integer environment code, asking NetConfig for
 * a configured host first and using a built-in URL for that code only when it returns null. Codes
 * 101 and 103 query NetConfig's HTTPS lookup and the other listed codes its HTTP lookup, under the
 * keys "api" and "web_student". Code 161 skips NetConfig and takes EnvManager's cached URL.
 * Unknown codes return a fixed default without consulting NetConfig. getStreamHost is derived from
 * getApiHost, so it follows the same lookup.
 */
package com.obbelix.obbelix_env.url.env;

import com.obbelix.obbelix_env.EnvManager;
import com.obbelix.obbelix_env.net.NetConfig;
import com.obbelix.obbelix_env.url.BaseUrls;

public final class StudentUrls extends BaseUrls {

    /**
     * Single shared instance, which the private constructor keeps callers from duplicating.
     */
    public static final StudentUrls instance = new StudentUrls();

    private StudentUrls() {
    }

    @Override
    public String getApiHost(int env) {
        String url = null;
        // A host configured through NetConfig takes precedence over the built-in default.
        switch (env) {
            // The lookup's scheme matches the fallback's scheme, so a configured host replaces the
            // default for the same protocol.
            case 101:
                url = NetConfig.INSTANCE.getHttpsHost("api");
                if (url == null) {
                    url = "https://api.service.example";
                }
                break;
            case 102:
                url = NetConfig.INSTANCE.getHttpHost("api");
                if (url == null) {
                    url = "http://api.service.example";
                }
                break;
            case 121:
                url = NetConfig.INSTANCE.getHttpHost("api");
                if (url == null) {
                    url = "http://app-api.test.staging.example";
                }
                break;
            case 122:
                url = NetConfig.INSTANCE.getHttpHost("api");
                if (url == null) {
                    url = "http://app-api.test-b.staging.example";
                }
                break;
            case 141:
                url = NetConfig.INSTANCE.getHttpHost("api");
                if (url == null) {
                    url = "http://core.app-api.devbox.example";
                }
                break;
            case 103:
                url = NetConfig.INSTANCE.getHttpsHost("api");
                if (url == null) {
                    url = "https://api-b.service.example";
                }
                break;
            case 104:
                url = NetConfig.INSTANCE.getHttpHost("api");
                if (url == null) {
                    url = "http://api-b.service.example";
                }
                break;
            case 161:
                // NetConfig is not consulted for 161, so a configured "api" host has no effect
                // here, unlike in TeacherUrls.
                url = EnvManager.INSTANCE.getCachedApiHostUrl();
                break;
            default:
                url = "https://api.service.example";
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
        String url = null;
        switch (env) {
            case 101:
                url = NetConfig.INSTANCE.getHttpsHost("web_student");
                if (url == null) {
                    url = "https://student.service.example";
                }
                break;
            case 102:
                url = NetConfig.INSTANCE.getHttpHost("web_student");
                if (url == null) {
                    url = "http://student.service.example";
                }
                break;
            case 121:
                url = NetConfig.INSTANCE.getHttpHost("web_student");
                if (url == null) {
                    url = "http://app-student.test.staging.example";
                }
                break;
            case 122:
                url = NetConfig.INSTANCE.getHttpHost("web_student");
                if (url == null) {
                    url = "http://app-student.test-b.staging.example";
                }
                break;
            case 141:
                url = NetConfig.INSTANCE.getHttpHost("web_student");
                if (url == null) {
                    url = "http://frontend.app-student.devbox.example";
                }
                break;
            case 103:
                url = NetConfig.INSTANCE.getHttpsHost("web_student");
                if (url == null) {
                    url = "https://student-b.service.example";
                }
                break;
            case 104:
                url = NetConfig.INSTANCE.getHttpHost("web_student");
                if (url == null) {
                    url = "http://student-b.service.example";
                }
                break;
            case 161:
                // Here too the cached URL is used without checking NetConfig first.
                url = EnvManager.INSTANCE.getCachedWebHostUrl();
                break;
            default:
                url = "https://student.service.example";
                break;
        }
        return url;
    }
}
