/*
 * Shows how different students answered one question, one student per ViewPager page, starting at
 * the requested student. Ids and the type come from Intent extras, or from query parameters when a
 * data URI is present. Type 1 loads homework answers for a class, and type 2 loads in-class
 * handout answers. Both paths go through showAnswer to setupPager. setupPager sets totalCount and
 * currentPosition. The page listener, the arrow buttons and updateNavButtons then share those
 * values to keep the "n/total" label and button states in step.
 */
package com.obbelix.whitehorse.homework.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.ui.UiExtCompat;
import com.obbelix.ailearn.lib.ui.base.BaseActivity;
import com.obbelix.ailearn.lib.ui.widgets.ObbelixTitleBarView;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.adapter.StudentReplyAdapter;
import com.obbelix.whitehorse.homework.model.AnswerDetailBean;
import com.obbelix.whitehorse.homework.model.QuestionTotalAnswerBean;
import com.obbelix.whitehorse.model.HomeworkNewAnswerBean;
import com.obbelix.whitehorse.model.MiniQuestionsBean;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.utils.AnswerHelper;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 学生作答情况查看
 */
public class StudentAnswerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys; the URI path reads query parameters with the same literal names.
     */
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_STUID = "studentId";
    public static final String EXTRA_QUESTION_ID = "questionId";
    public static final String EXTRA_HOMEWORK_ID = "homeworkId";
    public static final String EXTRA_CLASS_ID = "classId";
    public static final String EXTRA_INCLASS_ID = "inclassId";

    public static final int STUDENT_ANSWER_TYPE_HOMEWORK = 1;
    public static final int STUDENT_ANSWER_TYPE_INCLASS = 2;

    private ViewPager viewPager;
    private TextView answerText;
    private Button leftButton, rightButton;
    /**
     * totalCount is the number of student answers; currentPosition is the zero-based index of the
     * shown page.
     */
    private int totalCount, currentPosition;
    private ObbelixTitleBarView titleBar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_answer);
        initViews();
        initData();
    }

    private void initViews() {
        titleBar = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        titleBar.setTeacherUIMode();
        titleBar.setBackIcon(R.mipmap.close);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        answerText = (TextView) findViewById(R.id.answer_txt);
        leftButton = (Button) findViewById(R.id.answerdetail_left);
        rightButton = (Button) findViewById(R.id.answerdetail_right);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void initData() {
        // With the default -1 and no usable URI type, neither load branch runs and the pager stays
        // empty.
        int type = getIntent().getIntExtra(EXTRA_TYPE, -1);
        String student_id = getIntent().getStringExtra(EXTRA_STUID);
        String question_id = getIntent().getStringExtra(EXTRA_QUESTION_ID);
        String homework_id = getIntent().getStringExtra(EXTRA_HOMEWORK_ID);
        String class_id = getIntent().getStringExtra(EXTRA_CLASS_ID);
        String inclass_id = getIntent().getStringExtra(EXTRA_INCLASS_ID);

        // A data URI replaces every id with its query parameter, so a missing parameter becomes
        // null. type changes only when its parameter is non-empty.
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            String typeStr = uri.getQueryParameter("type");
            if (!TextUtils.isEmpty(typeStr)) {
                // A non-numeric type parameter makes Integer.valueOf throw NumberFormatException.
                type = Integer.valueOf(typeStr);
            }
            student_id = uri.getQueryParameter("studentId");
            question_id = uri.getQueryParameter("questionId");
            homework_id = uri.getQueryParameter("homeworkId");
            class_id = uri.getQueryParameter("classId");
            inclass_id = uri.getQueryParameter("inclassId");
        }

        if (type == STUDENT_ANSWER_TYPE_HOMEWORK) { // 作业
            loadHomeworkAnswer(homework_id, question_id, student_id, class_id);
        } else if (type == STUDENT_ANSWER_TYPE_INCLASS) { // 讲义
            loadInclassAnswer(inclass_id, question_id, student_id);
        }
    }

    /**
     * Linear search for the first matching student id; a null list or no match gives 0. For ids
     * [12, 7, 30] and student 7 it returns 1, shown as "2/3".
     */
    private int findAnswerPosition(int student_id, List<AnswerDetailBean> results) {
        if (results == null) {
            return 0;
        }
        final int size = results.size();
        for (int i = 0; i < size; ++i) {
            if (results.get(i).getStu_id() == student_id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取作业作答情况
     */
    private void loadHomeworkAnswer(final String homework_id, final String question_id, final String student_id, final String class_id) {

        HashMap<String, String> params = new HashMap<>();
        params.put("class_id", class_id);
        params.put("stu_id", student_id);

        // The teacher id here comes from TeacherProfile, while the in-class request uses
        // AppAccountManager.
        RequestHelper.subscribe(ApiClient.getInstance().getQuestionTotalAnswer(String.valueOf(TeacherProfile.Companion.get().getUserId()), homework_id, question_id, params), new RequestHelper.Callback<QuestionTotalAnswerBean>() {
            @Override
            public void onSuccess(QuestionTotalAnswerBean results) {
                UiExtCompat.cancelLoadingDialog(StudentAnswerActivity.this);
                UserEvent event = new UserEvent("student_answer_detail_view_student_click");
                event.addEventArgs("student_id", student_id);
                event.addEventArgs("homework_id", homework_id);
                event.addEventArgs("question_id", question_id);
                String answer_title = "";
                String answer_id = "1";

                List<AnswerDetailBean> answerDetailBeans = results.getStu_answer_list();
                // The grade bucket comes from the first answer in the list only; an empty or null
                // list gives "", which ends in the default case.
                String score = (answerDetailBeans == null || answerDetailBeans.isEmpty()) ? "" : answerDetailBeans.get(0).getScore();
                int scoreInt = -1;
                // Maps the score strings "1", "2" and "3" to ints; any other string keeps -1.
                switch (score) {
                    case "1":
                        scoreInt = 1;
                        break;
                    case "2":
                        scoreInt = 2;
                        break;
                    case "3":
                        scoreInt = 3;
                        break;
                    default:
                        break;
                }

                // 1 titles the page for correct answers, 2 for half-correct and 3 for wrong.
                // Anything else is treated like 1, giving the correct title with answer_id "1".
                switch (scoreInt) {
                    case 1:
                        answer_title = "正确学生作答情况";
                        answer_id = "1";
                        break;
                    case 2:
                        answer_title = "半对学生作答情况";
                        answer_id = "2";
                        break;
                    case 3:
                        answer_title = "错误学生作答情况";
                        answer_id = "3";
                        break;
                    default:
                        answer_title = "正确学生作答情况";
                        answer_id = "1";
                        break;
                }
                titleBar.setTitle(answer_title);
                // The chosen answer_id is recorded with the event before the answers are shown.
                event.addEventArgs("question_answer_id", answer_id);
                event.submitForRecord();
                showAnswer(results, student_id);
            }

            @Override
            public void onError(Throwable error) {
                UiExtCompat.cancelLoadingDialog(StudentAnswerActivity.this);
                Logger.error(error.toString());
                ExtCompat.showToast(getApplicationContext(), error.getMessage());
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 获取讲义作答情况
     */
    private void loadInclassAnswer(final String inclass_id, final String question_id, final String stuId) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Fixed filter sent on every handout request.
        params.put("correct_status", "0");

        RequestHelper.subscribe(ApiClient.getInClassInstance().getQuestionAnswers(String.valueOf(AppAccountManager.getUserId()), inclass_id, question_id, params), new RequestHelper.Callback<QuestionTotalAnswerBean>() {

            @Override
            public void onSuccess(QuestionTotalAnswerBean results) {
                // The handout path uses a fixed title, records no event, and on error shows a
                // fixed network message instead of the error text.
                titleBar.setTitle("学生作答情况");
                showAnswer(results, stuId);
            }

            @Override
            public void onError(Throwable error) {
                ExtCompat.showToast(getApplicationContext(), "网络错误，请重试");
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * stuId must be a decimal integer string, because Integer.parseInt throws otherwise. A null
     * answer list becomes empty, so setupPager gets a size of 0 instead of failing.
     */
    private void showAnswer(QuestionTotalAnswerBean results, String stuId) {
        List<MiniQuestionsBean> miniQuestionsBeans = results.getMini_questions();
        List<AnswerDetailBean> answerDetailBeans = results.getStu_answer_list();
        if (answerDetailBeans == null) {
            answerDetailBeans = new ArrayList<>();
        }

        List<HomeworkNewAnswerBean> questionAnswerList = null;
        // The per-mini-question answer list is built only when the check passes. Otherwise the
        // adapter receives null.
        if (hasMiniQuestionAnswers(miniQuestionsBeans, answerDetailBeans)) {
            questionAnswerList = AnswerHelper.buildAnswerList(miniQuestionsBeans, 0, true);
        }
        setupPager(questionAnswerList, answerDetailBeans, Integer.parseInt(stuId));
    }

    /**
     * Returns false when there are no mini questions, or when any student's first answer has
     * answer_id "0". Students with no answers are skipped. For example, first answers with ids "2"
     * and "5" give true, and "2" and "0" give false.
     */
    private boolean hasMiniQuestionAnswers(List<MiniQuestionsBean> miniQuestionsBeans, List<AnswerDetailBean> answerDetailBeans) {
        if (miniQuestionsBeans == null || miniQuestionsBeans.size() <= 0) {
            return false;
        }
        if (answerDetailBeans == null) {
            return true;
        }
        for (AnswerDetailBean answerDetailBean : answerDetailBeans) {
            if (answerDetailBean.getStu_answer() == null || answerDetailBean.getStu_answer().size() <= 0) {
                continue;
            }
            if ("0".equals(answerDetailBean
                    .getStu_answer().get(0).getAnswer_id())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新点击按钮
     */
    private void updateNavButtons() {
        if (currentPosition == 0) {
            leftButton.setEnabled(false);
        } else if (currentPosition == totalCount - 1) {
            rightButton.setEnabled(false);
        }
        if (totalCount == 1) {
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupPager(List<HomeworkNewAnswerBean> questionAnswerList,
                            final List<AnswerDetailBean> answerDetailBeans, int studentId) {
        totalCount = answerDetailBeans.size();
        currentPosition = findAnswerPosition(studentId, answerDetailBeans);
        // The label is one-based: position 1 of 3 shows "2/3".
        answerText.setText(currentPosition + 1 + "/" + totalCount);
        updateNavButtons();
        // The adapter gets the optional mini-question list together with the per-student answers.
        viewPager.setAdapter(new StudentReplyAdapter(this, questionAnswerList, answerDetailBeans));
        viewPager.setCurrentItem(currentPosition);
        // Keeps currentPosition in step with swipes and re-enables buttons that updateNavButtons
        // or onClick disabled.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Reads the pager's current item rather than the callback argument.
                int position = viewPager.getCurrentItem();
                currentPosition = position;
                answerText.setText(position + 1 + "/" + totalCount);
                if (position == totalCount - 1) {
                    rightButton.setEnabled(false);
                } else {
                    rightButton.setEnabled(true);
                }
                if (position == 0) {
                    leftButton.setEnabled(false);
                } else {
                    leftButton.setEnabled(true);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.answerdetail_left: // 前一个
                currentPosition -= 1;
                viewPager.setCurrentItem(currentPosition);
                answerText.setText(currentPosition + 1 + "/" + totalCount);
                rightButton.setEnabled(true);
                // Clamps at 0 so the index cannot drift below the first page.
                if (currentPosition <= 0) {
                    leftButton.setEnabled(false);
                    currentPosition = 0;
                }

                break;
            case R.id.answerdetail_right: // 后一个
                currentPosition += 1;
                viewPager.setCurrentItem(currentPosition);
                answerText.setText(currentPosition + 1 + "/" + totalCount);
                leftButton.setEnabled(true);
                // Clamps at the last index; with 3 answers, moving to 2 disables right and keeps
                // currentPosition at 2.
                if (currentPosition >= totalCount - 1) {
                    rightButton.setEnabled(false);
                    currentPosition = totalCount - 1;
                }
                break;
            default:
                break;
        }
    }
}
