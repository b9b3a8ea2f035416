/*
 * Gathers the string keys used to put values into Bundles and read them back between screens.
 * Sender and receiver must use the same constant, and a Bundle matches on the exact,
 * case-sensitive value, never on the Java name.
 */
package com.obbelix.ailearn.lib.common.conf;

/**
 * bundle传递数据KEY
 */

public class BundleDataKey {

    /**
     * These source markers use plain lowercase values, unlike the class-prefixed keys further
     * down.
     */
    public static final String FROM_APP = "from_app";
    public static final String FROM_HOMEWORK_CORRECTED_FRAGMENT = "from_homework_corrected_fragment";
    public static final String FROM_PROFICIENCY_FRAGMENT = "from_proficiency_fragment";
    //bundle 传输的数据
    public static final String USER_INFO = "user_info";
    public static final String SUBJECT_ID = "subject_id";
    public static final String SUBJECT = "subject";
    /**
     * The value is a bare class name with no suffix, so any other key spelled the same way would
     * share the slot.
     */
    public static final String HOME_WORK_MAIN_ACTIVITY = "HomeWorkMainActivity";
    //为首页选题科目传值
    public static final String HOMEWORK_ID = "homework_id";
    public static final String HOMEWORK_TYPE = "homework_type";
    public static final String HOMEWORK_NAME = "homework_name";
    public static final String HOMEWORK_BEAN = "homework_bean";
    //错题本
    public static final String COLLECTION_DETAIL = "CollectionDetail_bean";
    public static final String COLLECT_ADAPTER = "CollectAdapter_data";
    public static final String POSITION_IN_LIST = "position_in_list";
    public static final String COLLECT_REMARK = "collect_remark";
    public static final String COLLECT_TYPE = "collect_type";
    public static final String COLLECT_ID = "collect_id";
    public static final String COLLECT_STU_ANSWER = "collect_stu_answer";
    /**
     * This is the same string as PrefsMgr.COLLECT_ERR_CAUSE. One is used as a Bundle key and the
     * other as a SharedPreferences key, so they live in separate stores.
     */
    public static final String COLLECT_ERR_CAUSE = "collect_err_cause";
    public static final String COLLECT_MAIDIAN_TYPE = "collect_maidian_type";

    //题目批改页
    public static final String QUESTION_BEAN = "question_bean";
    public static final String QUESTION_ID = "question_id";

    //学生笔记
    public static final String POSTIL_MODIFY = "postil_modify";
    //班级作答
    public static final String ANSWER_FROM_PROFICIENCY = "HomeWorkSubmittedFragment_answer_from_proficiency";
    /**
     * The shared HomeWorkSubmittedFragment_ prefix keeps these values apart from keys in other
     * groups. Two keys put in one Bundle must differ in value, not only in name.
     */
    public static final String ANSWER_FROM_PUSH_EXERCISE = "HomeWorkSubmittedFragment_answer_from_push_exercise";
    public static final String HOME_WORK_SUBMITTED_FRAGMENT_HOMEWORKID = "HomeWorkSubmittedFragment_homeworkid";
    public static final String HOME_WORK_SUBMITTED_FRAGMENT_HOMEWORKSTATUS = "HomeWorkSubmittedFragment_homeworkstatus";
    public static final String HOME_WORK_SUBMITTED_FRAGMENT_HOMEWORKNAME = "HomeWorkSubmittedFragment_homeworkname";
    /**
     * The name says SOURCE but the value ends in _homeworkid. When pairing a sender with a
     * receiver, compare the values.
     */
    public static final String HOME_WORK_SUBMITTED_DETAIL_FRAGMENT_SOURCE = "HomeWorkSubmittedDetailFragment_homeworkid";
    public static final String HOME_WORK_SUBMITTED_DETAIL_FRAGMENT_TYPE = "HomeWorkSubmittedDetailFragment_type";
    public static final String HOME_WORK_SUBMITTED_DETAIL_FRAGMENT_FROMRECOMMEND = "HomeWorkSubmittedDetailFragment_fromrecommend";
    //站内信数据跳转
    public static final String USER_EVENT = "user_event";
    //订正推送数据获取
    public static final String NOTICE_SOURCE_ID = "notice_source_id";
    /**
     * The notice keys share the notice_ prefix. A receiver that reads a key the sender never put
     * gets null or the type's default.
     */
    public static final String NOTICE_SOURCE_NUMBER = "notice_source_number";
    public static final String NOTICE_SOURCE_CORRECT_STATUS = "notice_source_correct_status";
    public static final String NOTICE_RECORRECT_URL = "notice_recorrect_url";


    /**
     * This key shares the HomeWorkSubmittedFragment_answer_ prefix with the other answer keys but
     * sits apart from them here.
     */
    public static final String ANSWER_TITLE = "HomeWorkSubmittedFragment_answer_title";

    //首页选题未提交页面传值
    public static final String HOME_WORK_NOT_SUBMIT_DETAIL_F_S_P_ADAPTER_BEAN = "HomeWorkNotSubmitDetailFSPAdapter_bean";
    public static final String HOME_WORK_NOT_SUBMIT_FRAGMENT = "HomeWorkNotSubmitFragment";
    public static final String HOME_WORK_NOT_SUBMIT_DETAIL_F_S_P_ADAPTER_HOMEWORKID = "HomeWorkNotSubmitDetailFSPAdapter_homeworkId";
    public static final String HOMEWORK_NOTSUBMIT_DETAILACTIVITY_NAME = "HomeWorkNotSubmitDetailActivityHomeworkName";

    /**
     * Unlike its neighbours, this value is snake case rather than class-name based.
     */
    public static final String HOME_WORK_NOT_SUBMIT_FROM_HOME = "home_work_not_submit_from_home";

    //作答传值
    public static final String ANSWER_SOURCE_TYPE = "HomeWorkSubmittedFragment_answer_source_type";
    /**
     * ANSWER_SOURCE_TYPE, ANSWER_SOURCE_ID and ANSWER_STATUS share one prefix, while
     * PRE_HOMEWORK_ID below uses a plain lowercase value.
     */
    public static final String ANSWER_SOURCE_ID = "HomeWorkSubmittedFragment_answer_source_id";
    public static final String ANSWER_STATUS = "HomeWorkSubmittedFragment_answer_status";
    public static final String PRE_HOMEWORK_ID = "pre_homework_id";

    //首页作答已批页面传值
    public static final String ANSWER_FRAGMENT_STATE_PAGER_ADAPTER_HOMEWORKID = "AnswerFragmentStatePagerAdapter_homeworkid";
    /**
     * This key pairs with the homework ID key above, and both use the
     * AnswerFragmentStatePagerAdapter_ prefix.
     */
    public static final String ANSWER_FRAGMENT_STATE_PAGER_ADAPTER_TYPE = "AnswerFragmentStatePagerAdapter_type";

    //笔事件传值
    public static final String PEN_EVENT_TYPE = "pen_event_type";

    //首页作答已批详情页面传值
    public static final String HOME_WORK_ANSWER_DETAIL_TYPE = "HomeWorkAnswerDetailType";
    public static final String ANSWER_DETAIL_BEAN = "HomeWorkSubmittedDetailFragment_bean";
    /**
     * The values of ANSWER_DETAIL_BEAN and ANSWER_DETAIL_BEANS differ by a single trailing letter,
     * so a one-character slip reads the other entry or nothing.
     */
    public static final String ANSWER_DETAIL_BEANS = "HomeWorkSubmittedDetailFragment_beans";
    public static final String HOME_WORK_CORRECTED_DETAIL_ACTIVITY_RESULT = "HomeWorkCorrectedDetailActivity_result";
    public static final String HOME_WORK_CORRECTED_DETAIL_ACTIVITY_TITLE = "HomeWorkCorrectedDetailActivity_title";
    public static final String HOME_WORK_CORRECTED_DETAIL_ACTIVITY_TYPE = "HomeWorkCorrectedDetailActivity_type";
    //首页考试界面传值
    public static final String EXAM_FINISHED_ADAPTER_BEAN = "ExamFinishedAdapter_bean";
    public static final String EXAM_FINISHED_ADAPTER_POSITION = "ExamFinishedAdapter_position";
    public static final String EXAM_FINISHED_ADAPTER = "ExamFinishedAdapter_beans";

    /**
     * DETIAL is spelled this way in both the name and the value, so references must copy it
     * exactly.
     */
    public static final String EXAM_NOT_FINISHED_DETIAL_F_S_P_ADAPTER = "ExamNotFinishedDetialFSPAdapter";
    public static final String EXAM_FINISHED_DETAIL_F_S_P_ADAPTER = "ExamFinishedDetailFSPAdapter";
    //考试
    public static final String EXAM_NOT_FINISHED_FRAGMENT = "ExamNotFinishedFragment";
    public static final String EXAM_NOT_FINISHED_FRAGMENT_POSITION = "ExamNotFinishedFragment_position";
    //纠错小练传值
    public static final String CHECK_PAPER_ACTIVITY_TYPE = "check_paper_activity_type";
    /**
     * CHECK_PAPER_ACTIVITY_TYPE uses a lowercase value, while the rest of the group uses CamelCase
     * values.
     */
    public static final String CHECK_PAPER_ACTIVITY_GROUP = "CheckPaperActivityGroup";
    public static final String CHECK_PAPER_ACTIVITY_NUMBER = "CheckPaperActivityNumber";
    public static final String CHECK_PAPER_ACTIVITY_BEANS = "CheckPaperActivityBeans";
    public static final String CHECK_PAPER_ACTIVITY_BEANSLIST = "CheckPaperActivityBeanslist";
    public static final String CHECK_PAPER_ACTIVITY_EXAMID = "CheckPaperActivityExamId";

    /**
     * 从作业中的练习跳转
     */
    public static final String EXERCISE_FROM_HOMEWORK = "exercise_from_exercise";
    /**
     * EXERCISE_FROM_HOMEWORK, above, stores its value under exercise_from_exercise, so match that
     * string rather than the name.
     */
    public static final String EXERCISE_ID = "exercise_id";
    //知识树中转 传值
    public static final String REQUEST_BY_HOMEWORK_ID = "REQUEST_BY_HOMEWORK_ID";
    /**
     * REQUEST_BY_HOMEWORK_ID has an uppercase value while these are lowercase, and Bundle keys are
     * case-sensitive.
     */
    public static final String EXERCISE_POINT_ID = "exercise_point_id";
    public static final String EXERCISE_TREE_ID = "exercise_tree_id";
    public static final String EXERCISE_POINT_NAME = "exercise_point_name";
    public static final String EXERCISE_TITLE_NAME = "exercise_title_name";

    /**
     * This is a lowercase exam key that sits outside the Exam*Adapter group above.
     */
    public static final String EXAM_TYPE = "exam_type";

    /**
     * 用户管理模块（班级 、个人中心）
     */
    public static final String USER_MOTTO = "user_motto";
}
