/*
 * Response model that keeps the response's data array as a list of strings, returned unchanged by
 * getData.
 */
package com.obbelix.whitehorse.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * PermissionListBean : 老师的功能权限, e.g. "teach-analysis", "teach-inclass_exercise"
 */
public class PermissionListBean extends BaseResponse {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
