/*
 * Models a question's answers and its nested mini-questions; mini_questions holds
 * MiniQuestionsBean itself, so questions can nest to any depth and walking them needs recursion or
 * a stack.
 */
package com.obbelix.ailearn.lib.common.model;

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
