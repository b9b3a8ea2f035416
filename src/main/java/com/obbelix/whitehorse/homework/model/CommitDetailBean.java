/*
 * Each entry pairs a class name with plain name strings rather than student objects, the same
 * shape HomeworkClassStudent holds.
 */
package com.obbelix.whitehorse.homework.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * 作业提交详情：每班未提交的学生
 */
public class CommitDetailBean extends BaseResponse {

    private List<StudentUnsubmittedBean> data;

    public List<StudentUnsubmittedBean> getData() {
        return data;
    }

    public static class StudentUnsubmittedBean {

        private String class_name;
        private List<String> unsubmitted_student_names;

        public String getClass_name() {
            return class_name;
        }

        public List<String> getUnsubmitted_student_names() {
            return unsubmitted_student_names;
        }
    }
}
