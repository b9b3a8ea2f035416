/*
 * Response model for a class list: the JSON data array becomes ClassGradeBean entries, each
 * holding a class id and name, its grade id and a nested list of TeachersBean pairs of teacher
 * name and subject code.
 */
package com.obbelix.whitehorse.teachinganalysis.model;

import com.google.gson.annotations.SerializedName;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * ClassListBean : 班级列表及各班的任课老师
 */
public class ClassListBean extends BaseResponse {

    /**
     * Gson fills this field from the key data, so the field can be renamed freely but the
     * annotation must keep the server's key.
     */
    @SerializedName("data")
    private List<ClassGradeBean> classGradeBeanList;

    public List<ClassGradeBean> getClassGradeBeanList() {
        return classGradeBeanList;
    }

    public static class ClassGradeBean {

        private int class_id;
        private String class_name;
        private int grade_id;
        private List<TeachersBean> teachers;

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getGrade_id() {
            return grade_id;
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
