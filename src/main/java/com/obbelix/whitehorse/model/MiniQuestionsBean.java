/*
 * A serializable tree node: each node holds a list of answers and a list of child nodes of the
 * same type. Nothing limits the depth, and both lists stay null until set.
 */
package com.obbelix.whitehorse.model;

import com.obbelix.ailearn.lib.common.model.MiniAnswersBean;

import java.io.Serializable;
import java.util.List;

public class MiniQuestionsBean implements Serializable {
    private List<MiniAnswersBean> answers;
    private List<MiniQuestionsBean> mini_questions;

    public List<MiniAnswersBean> getAnswers() {
        return answers;
    }

    public void setAnswers(List<MiniAnswersBean> answers) {
        this.answers = answers;
    }

    public List<MiniQuestionsBean> getMini_questions() {
        return mini_questions;
    }

    public void setMini_questions(List<MiniQuestionsBean> mini_questions) {
        this.mini_questions = mini_questions;
    }

}
