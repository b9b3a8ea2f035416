/*
 * Collects default settings for an agent configuration and hands them all to the AgentConfig
 * constructor in one build call.
 */
package com.bytedance.apm.agent.config;

import java.util.Map;

public class AgentConfigBuilder {
    private int batchSize = 3;
    private Map<String, Integer> extras;
    private int retryCount = 2;
    private int retryInterval = 2;
    private int queueSize = 15;
    public int timeout = 800;

    public AgentConfig build() {
        // extras is never assigned in this class, so it always reaches the constructor as null.
        return new AgentConfig(batchSize, extras, retryCount, retryInterval, queueSize, timeout);
    }
}
