/*
 * Response model for the subject lists. It carries a deprecated flat id list, subject groups keyed
 * by a type code, and a default subject list; the nested AppSubjectsBean pairs one type with its
 * subjects.
 */
package com.obbelix.ailearn.lib.common.model;

import com.obbelix.ailearn.lib.common.request.ReqResponse;

import java.util.List;

public class SubjectBean extends ReqResponse {

    /**
     * subject = [0, 2, 1, 3, 5, 8]
     **/

    @Deprecated
    private List<Integer> subject;
    /**
     * Each entry groups a list of subjects under one type code, as shown in AppSubjectsBean.
     */
    private List<AppSubjectsBean> app_subjects;
    private List<BaseSubjectBean> default_subjects;

    public List<Integer> getSubject() {
        return subject;
    }

    public void setSubject(List<Integer> subject) {
        this.subject = subject;
    }

    public List<AppSubjectsBean> getApp_subjects() {
        return app_subjects;
    }

    public void setApp_subjects(List<AppSubjectsBean> app_subjects) {
        this.app_subjects = app_subjects;
    }

    public List<BaseSubjectBean> getDefault_subjects() {
        return default_subjects;
    }

    public void setDefault_subjects(List<BaseSubjectBean> default_subjects) {
        this.default_subjects = default_subjects;
    }

    /**
     * Static nested class, so it can be built and parsed without an outer SubjectBean instance.
     */
    public static class AppSubjectsBean extends ReqResponse {
        /**
         * type : 0
         * subjects : [{"id":1,"name":"语文"},{"id":2,"name":"数学"},{"id":3,"name":"英语"}]
         */

        private int type;//0-旧版本 1-理科 2-文科 3-体育
        private List<BaseSubjectBean> subjects;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<BaseSubjectBean> getSubjects() {
            return subjects;
        }

        public void setSubjects(List<BaseSubjectBean> subjects) {
            this.subjects = subjects;
        }
    }
}
