/*
 * A serializable value holder for one answer, with a level, a one-last flag, a number, a sub
 * number, an id and a type. It has only plain getters and setters and no checks.
 */
package com.obbelix.whitehorse.model;

import java.io.Serializable;

public class HomeworkNewAnswerBean implements Serializable {

    private int answerLevel;

    private boolean isOneLast;

    public int getAnswerLevel() {
        return answerLevel;
    }

    public void setAnswerLevel(int answerLevel) {
        this.answerLevel = answerLevel;
    }


    /**
     * The boolean field isOneLast is read through isOneLast() and written through setOneLast();
     * the field name is different from the property that the setter implies.
     */
    public boolean isOneLast() {
        return isOneLast;
    }

    public void setOneLast(boolean oneLast) {
        isOneLast = oneLast;
    }

    private int number;

    private int sub_number;

    private String answer_id;
    private String answer_type;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSub_number() {
        return sub_number;
    }

    public void setSub_number(int sub_number) {
        this.sub_number = sub_number;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getAnswer_type() {
        return answer_type;
    }

    public void setAnswer_type(String answer_type) {
        this.answer_type = answer_type;
    }
}
