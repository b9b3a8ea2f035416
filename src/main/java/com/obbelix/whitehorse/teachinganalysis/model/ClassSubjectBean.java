/*
 * Response model reading a top-level class_list key, not data, into entries of class id, class
 * name and a list of subject codes.
 */
package com.obbelix.whitehorse.teachinganalysis.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

import java.util.List;

/**
 * ClassSubjectBean : 某年级的班级及各班的学科
 */
public class ClassSubjectBean extends BaseResponse {

    private List<ClassListBean> class_list;

    public List<ClassListBean> getClass_list() {
        return class_list;
    }

    /**
     * Inside this file the name ClassListBean means this nested class, not the top-level
     * ClassListBean of the same package.
     */
    public static class ClassListBean {

        private int class_id;
        private String class_name;
        private List<Integer> subject;

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public List<Integer> getSubject() {
            return subject;
        }
    }
}
