/*
 * Model of one sub-question answer holding answer_id and answer_type strings, both read through
 * getters only.
 */
package com.obbelix.ailearn.lib.common.model;

import java.io.Serializable;

/**
 * 小题答案
 */
public class MiniAnswersBean implements Serializable {
    private String answer_id;
    private String answer_type;

    public String getAnswer_id() {
        return answer_id;
    }

    public String getAnswer_type() {
        return answer_type;
    }
}
