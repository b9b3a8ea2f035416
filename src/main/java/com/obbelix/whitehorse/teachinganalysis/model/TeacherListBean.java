/*
 * Response model where Gson maps data to TeacherBean entries, each a teacher's id, nickname and
 * single subject code, plus ClassTeachBean entries naming the classes the teacher teaches by grade
 * id, class id and class name.
 */
package com.obbelix.whitehorse.teachinganalysis.model;

import com.google.gson.annotations.SerializedName;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * TeacherListBean : 老师列表及各老师所教的班级
 */
public class TeacherListBean extends BaseResponse {

    /**
     * Maps the JSON key data onto a field named teacherBean even though it holds a list.
     */
    @SerializedName("data")
    private List<TeacherBean> teacherBean;

    public List<TeacherBean> getTeacherBean() {
        return teacherBean;
    }

    public static class TeacherBean {

        private int teacher_id;
        private String nickname;
        private int subject;
        /**
         * Each entry carries its own grade id, so one teacher's classes may span grades.
         */
        private List<ClassTeachBean> class_teach;

        public int getTeacher_id() {
            return teacher_id;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSubject() {
            return subject;
        }

        public List<ClassTeachBean> getClass_teach() {
            return class_teach;
        }

        public static class ClassTeachBean {

            private int grade_id;
            private int class_id;
            private String class_name;

            public int getGrade_id() {
                return grade_id;
            }

            public int getClass_id() {
                return class_id;
            }

            public String getClass_name() {
                return class_name;
            }
        }
    }
}
