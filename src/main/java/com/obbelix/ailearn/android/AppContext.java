package com.obbelix.ailearn.android;

/**
 * Common arguments of the running app, attached to BI events and live logs.
 */
public interface AppContext {
    /**
     * Each getter supplies one argument for every BI event and live log.
     */
    String getUid();

    String getDna();

    String getDeviceId();

    String getVersion();

    String getChannel();

    int getApiMode();
}
