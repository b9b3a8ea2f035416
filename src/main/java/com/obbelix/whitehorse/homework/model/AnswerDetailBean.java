/*
 * Getter-only holder; QuestionTotalAnswerBean carries a list of these, one per student, each with
 * its answer images.
 */
package com.obbelix.whitehorse.homework.model;

import java.util.List;

/**
 * 一个学生对一道题的作答；used_time 以秒计
 */
public class AnswerDetailBean {

    private int stu_id;
    private String stu_name;
    /**
     * The score is kept as a string, not a number.
     */
    private String score;
    private long used_time;
    private List<StudentAnswer> stu_answer;

    public int getStu_id() {
        return stu_id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public String getScore() {
        return score;
    }

    public long getUsed_time() {
        return used_time;
    }

    public List<StudentAnswer> getStu_answer() {
        return stu_answer;
    }

    /**
     * 一个空（或一问）的作答图片
     */
    public static class StudentAnswer {

        /**
         * Identifies the answered blank or part; the image for it is at url.
         */
        private String answer_id;
        private String url;

        public String getAnswer_id() {
            return answer_id;
        }

        public String getUrl() {
            return url;
        }
    }
}
