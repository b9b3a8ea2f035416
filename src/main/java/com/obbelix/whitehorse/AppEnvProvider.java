package com.obbelix.whitehorse;

import com.obbelix.ailearn.lib.common.conf.Constants;
import com.obbelix.obbelix_env.EnvSettings;

public class AppEnvProvider {
    private static EnvSettings envSettings;

    /**
     * Builds one shared settings object on first use, with net mode 101. Constants.API_MODE is
     * set from that net mode on every call.
     */
    public static EnvSettings getConfig() {

        if (envSettings == null) {
            envSettings = new EnvSettings();
            envSettings.setMockEnabled(false);
            envSettings.setDebugEnabled(false);
            envSettings.setNetMode(101);
            envSettings.setUpdateStatus(3);
            envSettings.setSourceType(1);
        }
        Constants.API_MODE = envSettings != null ? envSettings.getNetMode() : 101 ;
        return envSettings;
    }
}
