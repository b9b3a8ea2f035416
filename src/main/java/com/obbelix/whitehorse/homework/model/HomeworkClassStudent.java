/*
 * Mutable holder with setters, unlike the getter-only response beans; it has the same shape as the
 * per-class entries in CommitDetailBean.
 */
package com.obbelix.whitehorse.homework.model;

import java.util.List;

/**
 * 学生名单弹窗的一行：班级名和该班学生名
 */
public class HomeworkClassStudent {

    private String className;
    private List<String> studentName;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public List<String> getStudentName() {
        return studentName;
    }

    public void setStudentName(List<String> studentName) {
        this.studentName = studentName;
    }
}
