/*
 * A response type that extends BaseResponse and adds a single string field, stat_string, with a
 * getter and a setter.
 */
package com.obbelix.whitehorse.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

/**
 * TeacherStatBean : 老师统计信息
 */

public class TeacherStatBean extends BaseResponse {

    public String getStat_string() {
        return stat_string;
    }

    public void setStat_string(String stat_string) {
        this.stat_string = stat_string;
    }

    private String stat_string;
}
