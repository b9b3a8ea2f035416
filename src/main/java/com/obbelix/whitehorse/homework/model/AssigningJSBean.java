/*
 * Getter-only holder; questionIds lists the chosen questions as strings.
 */
package com.obbelix.whitehorse.homework.model;

import java.util.List;

/**
 * H5 选题页交给客户端的数据：题目 id、教材 id 和学期
 */
public class AssigningJSBean {

    private List<String> questionIds;
    private String textbook_id;
    private String term;

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public String getTextbook_id() {
        return textbook_id;
    }

    public String getTerm() {
        return term;
    }

}
