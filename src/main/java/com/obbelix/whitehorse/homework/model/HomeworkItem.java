/*
 * Getter-only holder for one row of Homework.list, with its classes as HomeworkClass entries and
 * its knowledge points as strings; subject, status, submit and source are plain int codes.
 */
package com.obbelix.whitehorse.homework.model;

import java.util.List;

/**
 * 作业列表中的一条作业；时间以秒计
 */
public class HomeworkItem {

    private int homework_id;
    private int draft_id;
    private String name;
    private int subject;
    private int status;
    private int submit;
    private int source;
    private int stu_count;
    /**
     * Both times are seconds; multiply by 1000L before passing them to millisecond APIs, e.g. 1500
     * becomes 1500000.
     */
    private long start_time;
    private long stop_time;
    /**
     * The two revision counts are Integer, not int, so a missing value stays null instead of 0;
     * check for null before unboxing, or a NullPointerException follows.
     */
    private Integer revision_all_count;
    private Integer un_revision_count;
    private List<String> points;
    private List<HomeworkClass> classes;

    public int getHomework_id() {
        return homework_id;
    }

    public int getDraft_id() {
        return draft_id;
    }

    public String getName() {
        return name;
    }

    public int getSubject() {
        return subject;
    }

    public int getStatus() {
        return status;
    }

    public int getSubmit() {
        return submit;
    }

    public int getSource() {
        return source;
    }

    public int getStu_count() {
        return stu_count;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getStop_time() {
        return stop_time;
    }

    public Integer getRevision_all_count() {
        return revision_all_count;
    }

    public Integer getUn_revision_count() {
        return un_revision_count;
    }

    public List<String> getPoints() {
        return points;
    }

    public List<HomeworkClass> getClasses() {
        return classes;
    }
}
