/*
 * Names the request environments, each carrying a fixed integer code: DEFAULT 0, SJ 1, ZQ 2.
 */
package com.obbelix.obbelix_env.constant;

/**
 * description:具体请求的环境
 */

public enum NetEnvType {

    DEFAULT(0),//默认环境
    SJ(1),
    ZQ(2);

    private final int value;

    NetEnvType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

}
