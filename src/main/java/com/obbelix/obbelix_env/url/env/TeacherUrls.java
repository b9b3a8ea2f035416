/*
 * Resolves the teacher API and web base URLs for an integer environment code, asking NetConfig for
 * a configured host first and falling back to a built-in URL for that code when it returns null.
 * Codes 101 and 103 use NetConfig's HTTPS lookup and the other listed codes its HTTP lookup, under
 * the keys "api" and "web_teacher". Code 161 also checks NetConfig's HTTP lookup before falling
 * back to EnvManager's cached URL. Unknown codes return a fixed default without consulting
 * NetConfig, and getStreamHost inherits all of this from getApiHost.
 */
package com.obbelix.obbelix_env.url.env;

import com.obbelix.obbelix_env.EnvManager;
import com.obbelix.obbelix_env.net.NetConfig;
import com.obbelix.obbelix_env.url.BaseUrls;

public final class TeacherUrls extends BaseUrls {

    /**
     * Single shared instance, which the private constructor keeps callers from duplicating.
     */
    public static final TeacherUrls instance = new TeacherUrls();

    private TeacherUrls() {
    }

    @Override
    public String getApiHost(int env) {
        String url = null;
        // A host configured through NetConfig takes precedence over the built-in default.
        switch (env) {
            // HTTPS lookup here and for 103, matching the scheme of their fallbacks, while the
            // other codes use the HTTP lookup.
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
                // For 161, a configured "api" host wins and EnvManager's cache is read only when
                // NetConfig returns null; StudentUrls reads the cache directly instead.
                url = NetConfig.INSTANCE.getHttpHost("api");
                if (url == null) {
                    url = EnvManager.INSTANCE.getCachedApiHostUrl();
                }
                break;
            default:
                url = "https://api.service.example";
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
        String url = null;
        switch (env) {
            case 101:
                url = NetConfig.INSTANCE.getHttpsHost("web_teacher");
                if (url == null) {
                    url = "https://teacher-pad.service.example";
                }
                break;
            case 102:
                url = NetConfig.INSTANCE.getHttpHost("web_teacher");
                if (url == null) {
                    url = "http://teacher-pad.service.example";
                }
                break;
            case 121:
                url = NetConfig.INSTANCE.getHttpHost("web_teacher");
                if (url == null) {
                    url = "http://app-teacher-pad.test.staging.example";
                }
                break;
            case 122:
                url = NetConfig.INSTANCE.getHttpHost("web_teacher");
                if (url == null) {
                    url = "http://app-teacher-pad.test-b.staging.example";
                }
                break;
            case 141:
                url = NetConfig.INSTANCE.getHttpHost("web_teacher");
                if (url == null) {
                    url = "http://frontend.app-teacher-pad.devbox.example";
                }
                break;
            case 103:
                url = NetConfig.INSTANCE.getHttpsHost("web_teacher");
                if (url == null) {
                    url = "https://teacher-pad-b.service.example";
                }
                break;
            case 104:
                url = NetConfig.INSTANCE.getHttpHost("web_teacher");
                if (url == null) {
                    url = "http://teacher-pad-b.service.example";
                }
                break;
            case 161:
                // Same precedence as the API host: a configured HTTP host first, then EnvManager's
                // cached web URL.
                url = NetConfig.INSTANCE.getHttpHost("web_teacher");
                if (url == null) {
                    url = EnvManager.INSTANCE.getCachedWebHostUrl();
                }
                break;
            default:
                // Unlisted codes get this fixed URL, with no NetConfig lookup.
                url = "https://teacher-pad.service.example";
                break;
        }
        return url;
    }
}
