/*
 * Declares the device policy contract: it reads the allowed, blacklisted and whitelisted app lists
 * and the enabled, locked and recording flags, and sets device properties. Setters return nothing,
 * while the list-editing methods return a boolean whose meaning implementations define.
 */
package com.obbelix.lib.devicemanager;

import java.util.List;

public interface DeviceSettings {
    List<String> getAllowedApps();

    List<String> getBlacklist();

    List<String> getWhitelist();

    boolean isEnabled();

    boolean isLocked();

    boolean isRecording();

    void setAutoConnect(boolean autoConnect);

    void setDebugMode(boolean debugMode);

    void setDeviceName(String deviceName);

    void setEnabled(boolean enabled);

    void setLocked(boolean locked);

    void setModelCode(String modelCode);

    void setRecording(boolean recording);

    void setSilent(boolean silent);

    void setSupported(boolean supported);

    void setVisible(boolean visible);

    /**
     * Takes a list of entries per call, so several apps can be changed at once.
     */
    boolean addToWhitelist(List<String> entries);

    boolean removeFromWhitelist(List<String> entries);

    boolean addToBlacklist(List<String> entries);
}
