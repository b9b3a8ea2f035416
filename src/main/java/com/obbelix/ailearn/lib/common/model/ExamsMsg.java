/*
 * Carries an exam message that extends BBObject: a list of exams, an index, a same-exam update
 * flag and a preview string, all plain fields with getters and setters.
 */
package com.obbelix.ailearn.lib.common.model;

import java.util.ArrayList;

/**
 * 考试消息对象
 */
public class ExamsMsg extends BBObject {

    /**
     * Nothing here checks the index against examList's size, so keep it in range before indexing
     * the list.
     */
    private int examIndex;
    private ArrayList<Exam> examList;
    private boolean update_same_exam;
    private String exam_preview;

    public int getExamIndex() {
        return examIndex;
    }

    public void setExamIndex(int examIndex) {
        this.examIndex = examIndex;
    }

    public ArrayList<Exam> getExamList() {
        return examList;
    }

    public void setExamList(ArrayList<Exam> examList) {
        this.examList = examList;
    }

    public boolean isUpdate_same_exam() {
        return update_same_exam;
    }

    public void setUpdate_same_exam(boolean update_same_exam) {
        this.update_same_exam = update_same_exam;
    }

    public String getExam_preview() {
        return exam_preview;
    }

    public void setExam_preview(String exam_preview) {
        this.exam_preview = exam_preview;
    }
}
