/*
 * The nesting is deeper than in CommitDetailBean. Each class entry wraps a data object whose
 * un_revision_student list holds objects with only a nickname, so the names are read through
 * getData().getData().getUn_revision_student() and then getNickname() on each student.
 */
package com.obbelix.whitehorse.homework.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * 待订正学生名单：每班一项
 */
public class UnrevisionDetailBean extends BaseResponse {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {

        private String class_name;
        private DataBean data;

        public String getClass_name() {
            return class_name;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            private List<UnRevisionStudentBean> un_revision_student;

            public List<UnRevisionStudentBean> getUn_revision_student() {
                return un_revision_student;
            }

            /**
             * Only the nickname is carried for each student.
             */
            public static class UnRevisionStudentBean {

                private String nickname;

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
