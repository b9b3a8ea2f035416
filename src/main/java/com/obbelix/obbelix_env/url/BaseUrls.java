/*
 * Base for the URL sets chosen by EnvResolver. Subclasses supply the web, API and stream hosts for
 * an environment code. The shared methods build the app manager and analytics URLs: a host
 * configured in NetConfig wins, and otherwise a fixed address is chosen by product id.
 */
package com.obbelix.obbelix_env.url;

import com.obbelix.obbelix_env.EnvManager;
import com.obbelix.obbelix_env.net.NetConfig;

public abstract class BaseUrls {
    
    public abstract String getWebHost(int env);

    public abstract String getApiHost(int env);

    public abstract String getStreamHost(int env);

    /**
     * For example, type 1 with no configured "update" host and product 122 gives the test
     * app-manager address, while type 2 returns getApiHost(122).
     */
    public String getAppManagerUrl(int type, int productId) {
        String url;
        if (type == 1) {
            url = NetConfig.INSTANCE.getHttpHost("update");
            if (url != null) {
                url = url + "/app-manager";
                if (url != null) {
                    return url;
                }
            }
            // Reached only when no "update" host is configured for type 1.
            switch (productId) {
                case 121:
                case 122:
                case 141:
                    url = "http://app-test.example/app-manager";
                    break;
                default:
                    url = "http://app.example/app-manager";
                    break;
            }
        } else {
            // The product id is passed as the environment argument of getApiHost.
            url = getApiHost(productId);
        }
        return url;
    }

    public String getBiAwUrl(int productId) {
        // A configured URL takes priority; the custom env (161) uses the custom tscon host;
        // otherwise the port depends on the product: 9090 for products 121, 122 and 141, and 9333
        // for all others.
        String url = NetConfig.INSTANCE.getHttpHost("bi_aw_ali");
        if (url != null) {
            return url;
        }
        switch (productId) {
            case 161:
                // Custom environment 161 is checked before the port cases, so it never gets a
                // fixed test address.
                return EnvManager.INSTANCE.getDevFixTsconHostUrl();
            case 121:
            case 122:
            case 141:
                return "http://analytics-test.example:9090";
            default:
                return "http://analytics-test.example:9333";
        }
    }
}
