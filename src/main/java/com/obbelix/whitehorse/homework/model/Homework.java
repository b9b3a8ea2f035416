/*
 * Unlike the other list responses, the items here sit under list and the count under num.
 */
package com.obbelix.whitehorse.homework.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * 作业列表：一页作业和作业总数
 */
public class Homework extends BaseResponse {

    private List<HomeworkItem> list;
    private int num;

    public List<HomeworkItem> getList() {
        return list;
    }

    public int getNum() {
        return num;
    }
}
