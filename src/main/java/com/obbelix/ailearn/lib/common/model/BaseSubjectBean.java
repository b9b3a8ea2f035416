/*
 * Subject model with an int id and a name, read only through getters; Serializable.
 */
package com.obbelix.ailearn.lib.common.model;

import java.io.Serializable;

/**
 * 学科：id 和名称
 */
public class BaseSubjectBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
