package com.bytedance.apm.agent;

import com.bytedance.apm.agent.config.AgentConfig;
import com.bytedance.apm.agent.config.AgentConfigBuilder;

public class ApmAgent {

    /**
     * Built once with the builder defaults when the singleton is created; nothing replaces
     * it afterwards.
     */
    private AgentConfig config = new AgentConfigBuilder().build();

    private ApmAgent() {
    }

    /**
     * The holder class is loaded on first call, giving lazy, thread-safe creation without locking.
     */
    public static ApmAgent getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public AgentConfig getConfig() {
        return config;
    }

    private static class SingletonHolder {
        private static final ApmAgent INSTANCE = new ApmAgent();
    }
}
