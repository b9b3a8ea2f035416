/*
 * Adds only draft_num to the base response's status and message.
 */
package com.obbelix.whitehorse.homework.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

/**
 * 最近一次布置作业的信息：草稿数用于默认模板名
 */
public class HomeworkLastInfo extends BaseResponse {

    private int draft_num;

    public int getDraft_num() {
        return draft_num;
    }
}
