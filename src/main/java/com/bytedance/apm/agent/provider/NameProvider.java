/*
 * Declares one method for supplying a name string; implementations choose the value.
 */
package com.bytedance.apm.agent.provider;

public interface NameProvider {

    String getName();
}
