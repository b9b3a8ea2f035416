/*
 * Adds a single num count to the base response's status and message.
 */
package com.obbelix.whitehorse.inclass.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

/**
 * InClassExerciseNumBean : 已保存的随堂练习数量
 */
public class InClassExerciseNumBean extends BaseResponse {

    private int num;

    public int getNum() {
        return num;
    }
}
