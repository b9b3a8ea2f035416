/*
 * Response model reading a top-level student array into StudentBean entries: the student's id and
 * name, the grade and class they belong to, a list of subject codes, and the teachers with the
 * subject each one teaches.
 */
package com.obbelix.whitehorse.teachinganalysis.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * StudentListBean : 学生列表
 */
public class StudentListBean extends BaseResponse {

    /**
     * The key is student, not data, unlike most other list responses here.
     */
    private List<StudentBean> student;

    public List<StudentBean> getStudent() {
        return student;
    }

    public static class StudentBean {

        private int stu_id;
        private String stu_name;
        private int grade_id;
        private int class_id;
        private String class_name;
        private ArrayList<Integer> subject;
        private List<TeachersBean> teachers;

        public int getStu_id() {
            return stu_id;
        }

        public String getStu_name() {
            return stu_name;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        /**
         * Declared and returned as ArrayList, not List, so a caller gets that concrete type.
         */
        public ArrayList<Integer> getSubject() {
            return subject;
        }

        public List<TeachersBean> getTeachers() {
            return teachers;
        }

        public static class TeachersBean {

            private String teacher_name;
            private int subject;

            public String getTeacher_name() {
                return teacher_name;
            }

            public int getSubject() {
                return subject;
            }
        }
    }
}
