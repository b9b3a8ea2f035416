/*
 * mini_questions describes the question's parts, and stu_answer_list holds one AnswerDetailBean
 * per student, each with one image per part.
 */
package com.obbelix.whitehorse.homework.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.whitehorse.model.MiniQuestionsBean;

import java.util.List;

/**
 * 一道题的小题结构和全部学生的作答
 */
public class QuestionTotalAnswerBean extends BaseResponse {

    private List<MiniQuestionsBean> mini_questions;
    private List<AnswerDetailBean> stu_answer_list;

    public List<MiniQuestionsBean> getMini_questions() {
        return mini_questions;
    }

    public List<AnswerDetailBean> getStu_answer_list() {
        return stu_answer_list;
    }
}
