/*
 * Response model mapping the data array to entries that each pair a grade id with a list of
 * integer subject codes.
 */
package com.obbelix.whitehorse.teachinganalysis.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * GradeSubjectListBean : 学校的年级及各年级的学科
 */
public class GradeSubjectListBean extends BaseResponse {

    private List<GradeSubjectBean> data;

    public List<GradeSubjectBean> getData() {
        return data;
    }

    public static class GradeSubjectBean {

        private int grade_id;
        /**
         * A list here, where each teacher in ClassListBean carries a single subject.
         */
        private List<Integer> subject;

        public int getGrade_id() {
            return grade_id;
        }

        public List<Integer> getSubject() {
            return subject;
        }
    }
}
