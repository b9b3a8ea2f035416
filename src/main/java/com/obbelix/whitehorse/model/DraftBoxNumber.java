package com.obbelix.whitehorse.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * DraftBoxNumber : 草稿箱数量, the count is the first element of data
 */
public class DraftBoxNumber extends BaseResponse {

    /**
     * Null when the response has no data field, so check before reading the first element.
     */
    private List<Integer> data;

    public List<Integer> getData() {
        return data;
    }
}
