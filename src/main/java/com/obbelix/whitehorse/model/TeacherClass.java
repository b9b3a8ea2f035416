/*
 * A response type that extends BaseResponse and carries the teacher's classes as a list of
 * ClassInfo entries, each with an id, a name, a grade id and a combined class-and-grade string.
 */
package com.obbelix.whitehorse.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * TeacherClass : 老师班级信息
 */
public class TeacherClass extends BaseResponse {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible; changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -7007529319848862233L;

    /**
     * Null until set; toString then prints "data=null".
     */
    private List<ClassInfo> data;

    public void setData(List<ClassInfo> data) {
        this.data = data;
    }

    public List<ClassInfo> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TeacherClass{" +
                "data=" + data +
                '}';
    }

    /**
     * Serializable on its own, because the entries of data must be serializable for a TeacherClass
     * to serialize. Its UID differs from the outer class's and is kept separately.
     */
    public static class ClassInfo implements Serializable {

        private static final long serialVersionUID = -7007529319848862231L;
        private int class_id;
        private String name;
        private int grade_id;
        /**
         * Set only through its setter; nothing shown derives it from name or grade_id.
         */
        private String classAndGrade;

        public void setGrade_id(int grade_id) {
            this.grade_id = grade_id;
        }

        public void setClassAndGrade(String classAndGrade) {
            this.classAndGrade = classAndGrade;
        }

        public String getClassAndGrade() {
            return classAndGrade;
        }

        public int getGrade_id() {
            return grade_id;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "ClassInfo{" +
                    "class_id=" + class_id +
                    ", name='" + name + '\'' +
                    ", grade_id=" + grade_id +
                    ", classAndGrade='" + classAndGrade + '\'' +
                    '}';
        }
    }

}
