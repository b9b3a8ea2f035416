/*
 * Getter-only response for saved exercises; unlike the published list, the items carry no class
 * name or status, only id, name, update time, question count and points.
 */
package com.obbelix.whitehorse.inclass.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * InClassListBean : 随堂练习列表
 */
public class InClassListBean extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int inclass_id;
        private String name;
        /**
         * 更新时间, in seconds
         */
        private long updated_at;
        /**
         * A plain count of the questions in the exercise.
         */
        private int question_count;
        /**
         * 知识点, comma-separated
         */
        private String points_3;

        public int getInclass_id() {
            return inclass_id;
        }

        public String getName() {
            return name;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public int getQuestion_count() {
            return question_count;
        }

        public String getPoints_3() {
            return points_3;
        }
    }
}
