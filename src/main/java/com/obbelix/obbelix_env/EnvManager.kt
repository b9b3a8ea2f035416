/*
 * Holds the process-wide environment settings and answers mode and host queries from them.
 * setEnvSettings stores the settings, and in mock mode overwrites netMode and the devFix host
 * fields with values saved by EnvSwitchStore, then initializes networking through NetConfig. Host
 * getters resolve a BaseUrls from sourceType and updateStatus on every call and then ask it for
 * the host that matches netMode. EnvSwitchStore reads envSettings and the devFix fields directly
 * when it saves.
 */
package com.obbelix.obbelix_env

import com.obbelix.obbelix_env.net.EnvCallback
import com.obbelix.obbelix_env.net.NetConfig
import com.obbelix.obbelix_env.url.BaseUrls

object EnvManager {

    @JvmStatic
    fun setEnvSettings(envConfig: EnvSettings) {
        // Stored before loading, so the saved netMode is written into the caller's own EnvSettings
        // instance.
        this.envSettings = envConfig
        if (envConfig.isMockEnabled) {
            EnvSwitchStore.loadConfig()?.let {
                envSettings.netMode = it.netType
                devFixApiHostUrl = it.devFixApiHostUrl
                devFixWebHostUrl = it.devFixWebHostUrl
                devFixTsconHostUrl = it.devFixTsconHostUrl
                devFixStreamHostUrl = it.devFixStreamHostUrl
                devFixStreamPort = it.devFixStreamPort

            }
        }
        // Runs whether or not mock mode is on, after any saved values have been applied.
        initNet()
    }

    fun getEnvSettings() = envSettings

    @JvmStatic
    fun isDebugEnabled() = envSettings.isDebugEnabled

    /**
     * Returns isMockEnabled.
     */
    @JvmStatic
    fun isDevEnv() = envSettings.isMockEnabled
    @JvmStatic
    fun getEnvType() = envSettings.sourceType
    @JvmStatic
    fun isTestEnv() = 1 == envSettings.updateStatus
    /**
     * True for updateStatus 2, 3 or 4; isTestEnv covers 1, so any other value matches neither.
     */
    @JvmStatic
    fun isOnlineLike() =
        2 == envSettings.updateStatus || 3 == envSettings.updateStatus || 4 == envSettings.updateStatus

    @JvmStatic
    fun getNetMode() = envSettings.netMode // 获取网络环境


    /**
     * Resolved anew on each access, so changes to sourceType or updateStatus take effect on the
     * next host lookup.
     */
    val envUrlProvider: BaseUrls
        get() =    EnvResolver.resolveEnv(envSettings.sourceType, envSettings.updateStatus)

    @JvmStatic
    fun getApiHost() = envUrlProvider.getApiHost(envSettings.netMode)
    @JvmStatic
    fun getWebHost() = envUrlProvider.getWebHost(envSettings.netMode)
    @JvmStatic
    fun getStreamHost() = envUrlProvider.getAppManagerUrl(envSettings.sourceType, envSettings.netMode)
    @JvmStatic
    fun getTsconHost() = envUrlProvider.getBiAwUrl(envSettings.netMode)


    @JvmStatic
    fun setNetMode(netMode: Int) {
        // Outside mock mode the call does nothing, and nothing is saved.
        if (envSettings.isMockEnabled) {
            envSettings.netMode = netMode
            EnvSwitchStore.saveConfig()
        }
    }

    @JvmStatic
    fun initNet() {
        NetConfig.init()
    }

    @JvmStatic
    fun addNetListener(listener: EnvCallback) {
        NetConfig.addListener(listener)
    }

    /**
     * These keep their defaults until a saved config is loaded in mock mode.
     */
    var devFixApiHostUrl = ""
    var devFixWebHostUrl = ""
    var devFixTsconHostUrl = ""
    var devFixStreamHostUrl = ""
    var devFixStreamPort = -1

    fun getCachedApiHostUrl() = devFixApiHostUrl
    fun getCachedWebHostUrl() = devFixWebHostUrl
    fun getCachedNetMode() = envSettings.netMode

    /**
     * Internal so that EnvSwitchStore can read it; it holds a default EnvSettings until
     * setEnvSettings is called.
     */
    internal var envSettings = EnvSettings()
}
