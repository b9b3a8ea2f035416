/*
 * Holds environment flags and numeric settings in plain mutable fields. Each setter only stores
 * its value, with no validation and no synchronization, so callers share whatever was set last.
 * The environment type has no setter.
 */
package com.obbelix.obbelix_env;

import com.obbelix.obbelix_env.constant.NetEnvType;

public final class EnvSettings {
    /**
     * Both flags start false until they are set explicitly.
     */
    private boolean debugEnabled = false;

    private boolean mockEnabled = false;

    public final void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    public final boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    public final void setMockEnabled(boolean appMock) {
        this.mockEnabled = appMock;
    }

    public final boolean isMockEnabled() {
        return this.mockEnabled;
    }

    /**
     * Defaults used until a setter runs: net mode 101, source type 1, update status -1.
     */
    private int netMode = 101;

    private int sourceType = 1;

    private int updateStatus = -1;

    /**
     * There is no setter, so getEnvType returns DEFAULT for the whole life of the object.
     */
    private NetEnvType envType = NetEnvType.DEFAULT;

    public final void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    public final int getNetMode() {
        return this.netMode;
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public final int getSourceType() {
        return this.sourceType;
    }

    public final void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public final int getUpdateStatus() {
        return this.updateStatus;
    }

    public final NetEnvType getEnvType() {
        return this.envType;
    }
}
