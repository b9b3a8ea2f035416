/*
 * Response model whose data array becomes TeacherBean entries holding only a teacher id and
 * nickname, with no subject or classes as in TeacherListBean.
 */
package com.obbelix.whitehorse.teachinganalysis.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * ReportTeacherListBean : 报告分析可选的老师
 */
public class ReportTeacherListBean extends BaseResponse {

    private List<TeacherBean> data;

    public List<TeacherBean> getData() {
        return data;
    }

    public static class TeacherBean {

        private int teacher_id;
        private String nickname;

        public int getTeacher_id() {
            return teacher_id;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
