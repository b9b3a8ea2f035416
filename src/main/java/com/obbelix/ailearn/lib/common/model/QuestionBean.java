/*
 * Holds one question as the fields arrive from JSON, plus a few values derived from them on read.
 * getQuestion picks which stem to show from basic_type. getOptionList parses the options JSON into
 * a cached list. getErr_cause splits a comma list. getAnswerIdList walks the nested mini_questions
 * tree to collect answer ids, and isNewVersionQuestion decides from that count. clone gives a copy
 * from super.clone, while deepClone copies the whole object graph by a Java serialization round
 * trip.
 */
package com.obbelix.ailearn.lib.common.model;

import com.obbelix.ailearn.lib.extensions.JsonUtil;
import com.obbelix.ailearn.lib.extensions.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuestionBean extends BBObject {
    private String id;
    private String subject;
    private int question_type; //题型
    private int type_weight; //记录 题型重要程度权重
    private String stem_html;
    private String answer;
    private String answer_pure;
    private String hint;
    private String points; //包含的知识点
    private int score; //题目分值
    private int exam_score; // 考试分数
    /**
     * Starts at -1 rather than 0, so a question whose number was never set can be told apart from
     * one numbered 0.
     */
    private int number = -1; //标记第几题
    private String stu_answer; //学生自己填写的答案
    private String mistake_id;//错题集id
    private String source;
    private int ans_status; // 标记填空题的位置 客户端自定义
    private int basic_type;
    private String type_name; // 题型名字
    private String difficulty; // 难度系数
    private String exerciseId; // 讲义ID
    private String stem_html_part; // 渲染使用题目描述
    private int is_proper_latex; // 题目中的公式是否是latex
    private String options; // 选择题选项
    private int index; // 题目顺序
    /**
     * Cache filled lazily from the options string by getOptionList, or set directly through
     * setOptionList.
     */
    private List<Option> optionList; // 选择题选项 json
    private String err_cause; //错因
    private String question_answer_result; //学生作答结果
    private double use_time = 0.0; //使用时间
    private String postil; //批注
    private int points_3;
    private int completeStatus; //视频下载时, 试卷是不是完整下载

    private List<MiniQuestionsBean> mini_questions; // 子题目
    /**
     * Typed as Object, so it is stored and returned untouched; deepClone needs whatever is put
     * here to be serializable.
     */
    private Object questions; // 大题目子题目

    /**
     * Rebuilt in place by every getAnswerIdList call, so its contents always come from the current
     * mini_questions tree.
     */
    private List<String> answerIdList; //便于客户端，填空缺陷的答案id

    private int parse;
    private int question_count;
    private List<String> questions_answer;//数学拓展题每个小题的答案

    public String getQuestion_answer_result() {
        return question_answer_result;
    }

    public void setQuestion_answer_result(String question_answer_result) {
        this.question_answer_result = question_answer_result;
    }

    public int getParse() {
        return parse;
    }

    public void setParse(int parse) {
        this.parse = parse;
    }

    public int getType_weight() {
        return type_weight;
    }

    public void setType_weight(int type_weight) {
        this.type_weight = type_weight;
    }

    public String getPostil() {
        return postil;
    }

    public void setPostil(String postil) {
        this.postil = postil;
    }

    public int getPoints_3() {
        return points_3;
    }

    public void setPoints_3(int points_3) {
        this.points_3 = points_3;
    }

    public int getIs_proper_latex() {
        return is_proper_latex;
    }

    public void setIs_proper_latex(int is_proper_latex) {
        this.is_proper_latex = is_proper_latex;
    }

    public Object getQuestions() {
        return questions;
    }

    public void setQuestions(Object questions) {
        this.questions = questions;
    }

    public List<MiniQuestionsBean> getMini_questions() {
        return mini_questions;
    }

    public void setMini_questions(List<MiniQuestionsBean> mini_questions) {
        this.mini_questions = mini_questions;
    }

    public int getExam_score() {
        return exam_score;
    }

    public void setExam_score(int exam_score) {
        this.exam_score = exam_score;
    }

    public int getBasic_type() {
        return basic_type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setBasic_type(int basic_type) {
        this.basic_type = basic_type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Returns null when err_cause is null, empty or only whitespace; otherwise it splits on commas
     * without trimming, e.g. "a, b" gives ["a", " b"].
     */
    public String[] getErr_cause() {
        if (StringUtil.isEmpty(err_cause) || StringUtil.isEmpty(err_cause.trim())) {
            return null;
        }
        return err_cause.split(",");
    }

    public void setErr_cause(String err_cause) {
        this.err_cause = err_cause;
    }

    public double getUse_time() {
        return use_time;
    }

    public void setUse_time(double use_time) {
        this.use_time = use_time;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    /**
     * Chooses by basic_type, not question_type: when basic_type is CHOICE (0) it returns
     * stem_html_part, and for any other value it returns stem_html.
     */
    public String getQuestion() {
        return getBasic_type() == QuestionType.CHOICE ? stem_html_part : stem_html;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getOptions() {
        return options;
    }

    /**
     * Parses only while the cache is null or empty and options is non-empty. Once the list holds
     * items it is returned as is, even if setOptions later stores a different string.
     */
    public List<Option> getOptionList() {
        if ((optionList == null || optionList.size() == 0) && StringUtil.isNotEmpty(options)) {
            optionList = (List<Option>) JsonUtil.parse(options, Option.class);
        }
        return optionList;
    }

    public String getStem_html_part() {
        return stem_html_part;
    }

    public void setStem_html_part(String stem_html_part) {
        this.stem_html_part = stem_html_part;
    }

    public String getAnswer_pure() {
        return answer_pure;
    }

    public void setAnswer_pure(String answer_pure) {
        this.answer_pure = answer_pure;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStem_html() {
        return stem_html;
    }

    public void setStem_html(String stem_html) {
        this.stem_html = stem_html;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(int question_type) {
        this.question_type = question_type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getStu_answer() {
        return stu_answer;
    }

    public void setStu_answer(String stu_answer) {
        this.stu_answer = stu_answer;
    }

    public String getMistake_id() {
        return mistake_id;
    }

    public void setMistake_id(String mistake_id) {
        this.mistake_id = mistake_id;
    }

    public boolean isInCollection() {
        // A mistake id of "0" counts as not collected, as do null and empty; e.g. "0" gives false
        // and "17" gives true.
        return StringUtil.isNotEmpty(mistake_id) && !"0".equals(mistake_id);
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getAns_status() {
        return ans_status;
    }

    public void setAns_status(int ans_status) {
        this.ans_status = ans_status;
    }

    /**
     * Returns null when mini_questions is null. Otherwise it reuses one list instance, clearing
     * and refilling it, so a list returned earlier changes on the next call. A fresh list is
     * wrapped with synchronizedList, but a list given through setAnswerIdList is cleared and
     * filled as it is.
     */
    public List<String> getAnswerIdList() {
        if (mini_questions == null) {
            return null;
        }
        if (answerIdList == null) {
            answerIdList = Collections.synchronizedList(new ArrayList<String>());
        } else {
            answerIdList.clear();
        }
        setupMiniQuestion(mini_questions);
        return answerIdList;
    }

    /**
     * Depth-first walk: for each mini question it appends all its answer ids in order, then
     * descends into its own mini questions, whether or not it had answers. E.g. A(a1,a2) with
     * child B(b1), followed by C(c1), yields [a1, a2, b1, c1].
     */
    private void setupMiniQuestion(List<MiniQuestionsBean> questionsBeanList) {
        MiniAnswersBean answersBean;
        List<MiniAnswersBean> answersBeanList;
        for (int i = 0; i < questionsBeanList.size(); i++) {
            answersBeanList = questionsBeanList.get(i).getAnswers();
            if (answersBeanList != null && answersBeanList.size() > 0) {
                for (int j = 0; j < answersBeanList.size(); j++) {
                    answersBean = answersBeanList.get(j);
                    answerIdList.add(answersBean.getAnswer_id());
                }
                if (questionsBeanList.get(i).getMini_questions() != null && questionsBeanList.get(i).getMini_questions().size() > 0) {
                    setupMiniQuestion(questionsBeanList.get(i).getMini_questions());
                }
            } else {
                if (questionsBeanList.get(i).getMini_questions() != null && questionsBeanList.get(i).getMini_questions().size() > 0) {
                    setupMiniQuestion(questionsBeanList.get(i).getMini_questions());
                }
            }
        }
    }

    /**
     * Rebuilds answerIdList as a side effect. Without mini questions the result is false.
     * Otherwise it is true when the tree holds more than one answer id: one mini question with one
     * answer gives false, and two answers anywhere in the tree give true.
     */
    public boolean isNewVersionQuestion() {
        if (getMini_questions() == null || getMini_questions().size() == 0) {
            return false;
        }
        List<String> answerIdList = getAnswerIdList();
        return answerIdList == null || answerIdList.size() > 1;

    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    public void setOptionList(List<Option> optionList) {
        this.optionList = optionList;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(int question_count) {
        this.question_count = question_count;
    }

    public List<String> getQuestions_answer() {
        return questions_answer;
    }

    public void setQuestions_answer(List<String> questions_answer) {
        this.questions_answer = questions_answer;
    }

    public void setAnswerIdList(List<String> answerIdList) {
        this.answerIdList = answerIdList;
    }

    /**
     * Returns null after printing the stack trace if super.clone throws
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() {
        QuestionBean questionBean = null;
        try {
            questionBean = (QuestionBean) super.clone();

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return questionBean;
    }


    /**
     * Writes this object to an in-memory byte array and reads it back, giving a new graph rather
     * than shared references. Every value reachable from the fields must be serializable. A
     * failure throws NotSerializableException, which is an IOException, so it is printed here and
     * null is returned.
     */
    public QuestionBean deepClone(){
        // 申请内存
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // 写对象
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(this);

            // 读取对象
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return (QuestionBean) objectInputStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }
}
