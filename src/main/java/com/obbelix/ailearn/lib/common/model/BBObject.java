/*
 * Base data model with a status code and message, exposed only through getters; Serializable and
 * Cloneable.
 */
package com.obbelix.ailearn.lib.common.model;

import java.io.Serializable;

/**
 * 数据对象基类：状态码和消息
 */
public class BBObject implements Serializable, Cloneable {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
