/*
 * HomeworkItem holds these in classes; the rate is a float, e.g. 87.5 for 87.5 percent.
 */
package com.obbelix.whitehorse.homework.model;

/**
 * 作业布置到的班级及其平均正确率（百分数）
 */
public class HomeworkClass {

    private int class_id;
    private String name;
    private float average_proper_rate;

    public int getClass_id() {
        return class_id;
    }

    public String getName() {
        return name;
    }

    public float getAverage_proper_rate() {
        return average_proper_rate;
    }
}
