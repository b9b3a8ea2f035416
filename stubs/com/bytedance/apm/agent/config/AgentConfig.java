// Stand-in for ByteDance APM's agent configuration (com.bytedance.apm.agent.config.AgentConfig).
package com.bytedance.apm.agent.config;

import java.util.Map;

public class AgentConfig {
    public final int batchSize;
    public final Map<String, Integer> extras;
    public final int retryCount;
    public final int retryInterval;
    public final int queueSize;
    public final int timeout;

    public AgentConfig(int batchSize, Map<String, Integer> extras, int retryCount, int retryInterval, int queueSize, int timeout) {
        this.batchSize = batchSize;
        this.extras = extras;
        this.retryCount = retryCount;
        this.retryInterval = retryInterval;
        this.queueSize = queueSize;
        this.timeout = timeout;
    }
}
