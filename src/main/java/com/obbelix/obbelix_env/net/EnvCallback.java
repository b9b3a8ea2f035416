/*
 * Callback with one no-argument method, called once the work is complete.
 */
package com.obbelix.obbelix_env.net;

public interface EnvCallback {
    void onComplete();
}
