/*
 * Flattens a tree of mini questions into a list of answer entries, each stamped with a number, a
 * sub number and its nesting level. buildAnswerList recurses depth first into mini questions and
 * keeps its counters and result list in static fields shared by all the recursive calls.
 * showStudentReply builds that list only when the first student answer has an answer_id other than
 * "0", then hands it to a StudentReplyDialog.
 */
package com.obbelix.whitehorse.utils;

import android.app.Activity;

import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.whitehorse.homework.model.AnswerDetailBean;
import com.obbelix.whitehorse.homework.model.QuestionTotalAnswerBean;
import com.obbelix.whitehorse.homework.views.StudentReplyDialog;
import com.obbelix.whitehorse.model.HomeworkNewAnswerBean;
import com.obbelix.whitehorse.model.MiniQuestionsBean;

import java.util.ArrayList;
import java.util.List;

public class AnswerHelper {

    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;

    /**
     * Number given to each answer; it advances after every question at level 0 or 1 that has
     * answers or mini questions.
     */
    private static int numberIndex = 0;
    /**
     * Sub number within the current number; it is reset per question at levels 0 and 1, but at
     * level 2 and deeper it keeps counting across siblings.
     */
    private static int numberIndexOffset = 0;
    /**
     * Answer count of the last level 0 or 1 question, added to the sub number when a recursion on
     * that same number starts, so the children's sub numbers follow the parent's.
     */
    private static int pendingOffset = 0;
    private static int answerLevel = 0;//小题的拆分级数

    /**
     * Every call appends to and returns this same list.
     */
    private static List<HomeworkNewAnswerBean> answerList = new ArrayList<>();

    /**
     * 根据拆分后的小题生成对应的答案列表
     *
     * @param questionBean 拆分后的小题
     * @param reset        是否首次计算，是则清空初始缓存数据，否则在缓存的结果上继续追加
     */
    public static List<HomeworkNewAnswerBean> buildAnswerList(List<MiniQuestionsBean> questionBean, int number, boolean reset) {
        if (questionBean == null) {
            return null;
        }
        // The outermost call must reset; otherwise entries and counters from the previous build
        // carry over.
        if (reset) {
            answerList = new ArrayList<>();
            numberIndex = 0;
            numberIndexOffset = 0;
            pendingOffset = 0;
            answerLevel = 0;
        }
        for (int k = 0; k < questionBean.size(); k++) {
            if (questionBean.get(k).getAnswers() != null && questionBean.get(k).getAnswers().size() > 0) {
                for (int i = 0; i < questionBean.get(k).getAnswers().size(); i++) {
                    // Example: a level 1 question with one answer gets sub number 0 and sets
                    // pendingOffset to 1; its level 2 child, called with that same number, then
                    // starts at sub number 1, and the child's next answer gets 2.
                    if (number == numberIndex) {
                        numberIndexOffset = numberIndexOffset + +pendingOffset;
                        pendingOffset = 0;
                    }
                    Logger.debug("kkkk3 2333--->" + questionBean.get(k).getAnswers().get(i).getAnswer_id()
                            + " numberIndex --> " + numberIndex + " number --> " + number + " numberIndexOffset --> " + numberIndexOffset);
                    HomeworkNewAnswerBean answerBean = new HomeworkNewAnswerBean();
                    answerBean.setNumber(numberIndex);
                    answerBean.setSub_number(numberIndexOffset);
                    answerBean.setAnswerLevel(answerLevel);
                    answerBean.setAnswer_id(String.valueOf(questionBean.get(k).getAnswers().get(i).getAnswer_id()));
                    answerBean.setAnswer_type(questionBean.get(k).getAnswers().get(i).getAnswer_type());
                    if (i == questionBean.get(k).getAnswers().size() - 1) {
                        answerBean.setOneLast(true);
                    }
                    answerList.add(answerBean);
                    numberIndexOffset++;
                }
                if (answerLevel < 2) {
                    pendingOffset = numberIndexOffset;
                    numberIndexOffset = 0;
                }

                if (questionBean.get(k).getMini_questions() != null && questionBean.get(k).getMini_questions().size() > 0) {
                    // In a call made with number 0, a level 0 question with mini questions takes
                    // its own number, so its children start on the next one.
                    if (number == 0 && answerLevel == 0) {
                        numberIndex++;
                        pendingOffset = 0;
                        numberIndexOffset = 0;
                    }
                    answerLevel++;
                    buildAnswerList(questionBean.get(k).getMini_questions(), numberIndex, false);
                    answerLevel--;
                }
            } else {
                answerLevel++;
                buildAnswerList(questionBean.get(k).getMini_questions(), numberIndex, false);
                answerLevel--;
            }
            if (answerLevel < 2) {
                // Null answers or mini questions count as empty; the else
                // branch above also recurses with possibly null children, which return early.
                if ((questionBean.get(k).getAnswers() != null && questionBean.get(k).getAnswers().size() > 0)
                        || (questionBean.get(k).getMini_questions() != null && questionBean.get(k).getMini_questions().size() > 0)) {
                    numberIndex++;
                }
                pendingOffset = 0;
                numberIndexOffset = 0;
            }
        }
        return answerList;
    }

    public static void showStudentReply(Activity context, QuestionTotalAnswerBean answerBean, String question_type, int number) {
        List<MiniQuestionsBean> miniList = answerBean.getMini_questions();
        List<AnswerDetailBean> list = answerBean.getStu_answer_list();

        List<HomeworkNewAnswerBean> answerList = null;
        // Without a first student answer, or when its answer_id is "0", the dialog receives a null
        // answer list.
        if (list != null && list.size() > 0 && list.get(0).getStu_answer() != null && list.get(0).getStu_answer().size() > 0
                && !"0".equals(list.get(0).getStu_answer().get(0).getAnswer_id())) {
            answerList = buildAnswerList(miniList, 0, true);
        }
        StudentReplyDialog dialog = new StudentReplyDialog(context, question_type, answerList, list, number);
        dialog.show();
    }
}
