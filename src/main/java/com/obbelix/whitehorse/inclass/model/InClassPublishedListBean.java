/*
 * InClassPublishedAdapter shows these rows. It multiplies created_at by 1000 for the time text,
 * shows the end button only for status 1, and uses inclass_id for the preview and the end request.
 */
package com.obbelix.whitehorse.inclass.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * InClassPublishedListBean : 已发布的随堂练习列表
 */
public class InClassPublishedListBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Passed to openQuestionPreview and sent as the "inclass_id" parameter when the exercise
         * is ended.
         */
        private int inclass_id;
        private String name;
        private String class_name;
        /**
         * 发布时间, in seconds
         */
        private long created_at;
        /**
         * 1 答题中, 2 已结束
         */
        private int status;

        public int getInclass_id() {
            return inclass_id;
        }

        public String getName() {
            return name;
        }

        public String getClass_name() {
            return class_name;
        }

        public long getCreated_at() {
            return created_at;
        }

        public int getStatus() {
            return status;
        }
    }
}
