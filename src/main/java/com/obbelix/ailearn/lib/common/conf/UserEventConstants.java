/*
 * Holds the string names of user tracking events and the keys of the parameters attached to them,
 * grouped by screen. Page views end in _pv, clicks mostly in _click and dwell times in _stay_time,
 * while short words such as id, type or duration are the parameter keys. The class has no methods
 * and no mutable state: every field is a public static final constant, and all but one are String
 * literals. Such fields are compile-time constants, so Java copies their values into each class
 * that reads them, and a changed value reaches callers only after they are recompiled. Several
 * differently named fields hold the same string, so those names compare equal and cannot both be
 * case labels in one switch.
 */
package com.obbelix.ailearn.lib.common.conf;

/**
 * 功能:  event常量 
 * 
 */
public class UserEventConstants {

    /** 事件时间值的变长参数 **/
    public static final String PARAMS_V1 = "event_arg1";
    /**
     * The four event_argN keys differ only in their trailing digit. A wrong digit files a value
     * under another slot without any error, because all four are valid keys.
     */
    public static final String PARAMS_V2 = "event_arg2";
    public static final String PARAMS_V3 = "event_arg3";
    /**
     * Numbering stops at four, so an event needing more numbered values has no key for them in
     * this class.
     */
    public static final String PARAMS_V4 = "event_arg4";
    /** 事件参数-停留时间 **/
    public static final String PARAMS_VIEW_DURATION = "view_duration";
    /** userEvent中测试ID的key值 */
    public static final String TEST_ID = "test_id";
    /** userEvent中科目ID的key值 */
    public static final String PARAMS_SUBJECT_ID = "subject_id";
    // 考试ID
    public static final String PARAMS_EXAM_ID = "exam_id";

    /**
     * Holds the same string as PV_EXERCISE_RESULT further down, so both names record one page-view
     * event. If one value is changed, the other must change with it, or they split into two
     * events.
     */
    public static final String PV_PERSONAL_EXERCISE_RESULT = "personal.exercise_result_pv";
    /**
     * Equal to PV_EXERCISE_SINGLE_QUESTION below; both produce the single-question page view under
     * the personal. prefix.
     */
    public static final String PV_PERSONAL_EXERCISE_SINGLE_QUESTION = "personal.exercise_single_question_pv";

    /** 其他 */
    public static final String SOURCE = "source";
    /**
     * Unlike the event names around them, the keys from here to point carry no _pv, _click or
     * _stay_time ending.
     */
    public static final String ID = "id";
    /**
     * category and category_id are separate keys, so a value stored under one is not found by
     * reading the other.
     */
    public static final String CATEGORY = "category";
    public static final String CATEGORY_ID = "category_id";
    public static final String LEVEL = "level";
    /**
     * Holds the same view_duration string as PARAMS_VIEW_DURATION above, so both names address one
     * parameter key.
     */
    public static final String VIEW_DURATION = "view_duration";
    public static final String PRE_ID = "pre_id";
    public static final String CHOICE = "choice";
    public static final String CHOICE_STATUS = "choice_status";
    /**
     * Going by the comments on ANSWER_QUESTION_SPLIT_QUESTION_TAB_CLICK and
     * CLICK_ANSWER_QUESTION_CHOICE, type carries a tab or the chosen option, so what it holds
     * depends on the event it is sent with.
     */
    public static final String TYPE = "type";
    public static final String RESULT = "result";
    /**
     * duration and view_duration are different strings, so a value written under one key is not
     * found under the other.
     */
    public static final String DURATION = "duration";
    public static final String QUESTION_ID = "question_id";
    public static final String HOMEWORK_ID = "homework_id";
    public static final String POINT = "point";

    /***** 默认页 ***/
    public static final String PV_DEFAULT = "default_pv";// 首页，默认打开 pv
    /**
     * The default-page names share one pattern: the default_ prefix, then the control, then
     * _click. PV_DEFAULT is the page view and ends in _pv instead.
     */
    public static final String CLICK_DEFAULT_HOMEWORK = "default_homework_click";// 首页，作业tab click
    public static final String CLICK_DEFAULT_EXAM = "default_exam_click";// 首页，考试tab click
    public static final String CLICK_DEFAULT_EXAM_PUSH = "default_exam_push_click";// 首页，考试tab被push click
    public static final String CLICK_DEFAULT_WRONG_QUESTION_BOOK = "default_wrong_question_book_click";// 首页，错题本tab click
    public static final String CLICK_DEFAULT_EXERCISE = "default_exercise_click";// 首页，练习tab click
    public static final String CLICK_DEFAULT_CONNECT_BLUETOOTH = "default_connect_bluetooth_click";// 首页，连接笔 click
    /**
     * The spelling avator is part of these values. Anything that matches recorded events by text
     * must use it exactly as written here.
     */
    public static final String CLICK_DEFAULT_AVATOR = "default_avator_click";// 首页，头像 click
    public static final String CLICK_DEFAULT_AVATOR_CONFIRM_CUT = "default_avator_confirm_cut_click";// 首页，头像，裁剪
                                                                                                   // click
    public static final String CLICK_DEFAULT_AVATOR_CONFIRM_SHOOT = "default_avator_confirm_shoot_click";// 首页，头像，拍摄
                                                                                                         // click
    public static final String CLICK_DEFAULT_TIPS_HOMEWORK = "default_tips_homework_click"; // 首页，连接笔tips-boy
                                                                                            // 完成作业
                                                                                            // click
    public static final String CLICK_DEFAULT_TIPS_EXAM = "default_tips_exam_click"; // 首页，连接笔tips-boy
                                                                                     // 进入考试
                                                                                     // click

    /******************************** 连接笔 ***************************************/
    public static final String CLICK_CONNECT_PEN_CHOOSE = "connect.pen_choose_click";
    /**
     * The pen-connection group uses connect. with a dot as its prefix, while the default-page
     * group uses default_ with an underscore. A text search for one prefix does not find the other
     * group.
     */
    public static final String CLICK_CONNECT_CONNECT_SEARCH = "connect.connect_search_click";
    public static final String CLICK_CONNECT_CONNECT_CANCEL = "connect.connect_cancel_click";
    public static final String CLICK_CONNECT_CONNECT_RECHECK = "connect.connect_recheck_click";
    public static final String CLICK_CONNECT_CONNECT_DISCONNECT = "connect.connect_disconnect_click";
    public static final String CLICK_CONNECT_CONNECT_OPEN_BLUETOOTH = "connect.connect_open_bluetooth_click";
    /**
     * The low-battery confirmation below has no connect. prefix, although it belongs to the pen
     * section.
     */
    public static final String CLICK_CONNECT_CONNECT_CLOSE_BLUETOOTH = "connect.connect_close_bluetooth_click";
    // 笔电量低提示确认
    public static final String CLICK_PEN_LOW_BATTERY_CONFIRM = "pen_low_battery_confirm_click";

    /******************************** 版本更新 ***************************************/
    public static final String CLICK_UPDATE_IMMEDIATELY = "update_immediately_click";
    /**
     * The update prompt reports its two choices as separate events, not as one event with a
     * parameter.
     */
    public static final String CLICK_NOT_UPDATE = "not_update_click";

    /******************************** 批改作业 ***************************************/
    public static final String EVENT_HOMEWORK_SUBMIT_SYSTEMS_SUCCESS = "homework_submit_systems"; // 作业提交
    /**
     * The only non-String constant in the class. 1800 is 30 × 60, so it equals half an hour only
     * when compared with a duration counted in seconds; against milliseconds it would be 1.8
     * seconds.
     */
    public static final long HALF_HOUR = 1800L; // 半小时
    /**
     * Despite the CLICK_ prefix, the value ends in _systems, like the submission event on the line
     * above, rather than in _click.
     */
    public static final String CLICK_PUSH_EXERCISE_SUBMIT_SYSTEMS = "push_exercise_submit_systems"; // 提交耗时超过半小时提交成功
    /**
     * Also a CLICK_ name whose value ends in _systems; it shares that ending with the homework and
     * push-exercise submission events.
     */
    public static final String CLICK_TEST_SUBMIT_SYSTEMS = "test_submit_systems"; // 测试接口提交超时成功
    /**
     * The history variant on the next line is a separate page view, so the two pages can be
     * counted apart.
     */
    public static final String PV_HOMEWORK_EXERCISE = "homework_exercise_pv";// 作业批改提交
    public static final String PV_HOMEWORK_HISTORY_EXERCISE = "homework_history_exercise_pv";// 历史练习作业批改
    public static final String CLICK_HOMEWORK_START_EXERCISE = "homework_start_exercise_click";// 首页click
    /**
     * detail_page_previous_click is also held by CLICK_DETAIL_PAGE_PREVIOUS further down, so
     * events logged under the two names cannot be told apart once recorded.
     */
    public static final String CLICK_HOMEWORK_PREVIOUS_QUESTION = "detail_page_previous_click"; // 上一题click
    /**
     * Shares detail_page_next_click with CLICK_DETAIL_PAGE_NEXT below, in the same way as the
     * previous-question pair.
     */
    public static final String CLICK_HOMEWORK_NEXT_QUESTION = "detail_page_next_click"; // 下一题click
    /**
     * The value submit_click has no homework_ prefix, so the string alone does not show which
     * screen sent it.
     */
    public static final String CLICK_HOMEWORK_SUBMIT = "submit_click"; // 提交作业click
    public static final String CLICK_HOMEWORK_HISTORY_EXERCISE = "homework_history_exercise_click"; // 历史练习click
    /**
     * The word digital in the value distinguishes this button from
     * CLICK_DEFAULT_CONNECT_BLUETOOTH, which starts a pen connection from the home page.
     */
    public static final String CLICK_HOMEWORK_CONNECT_DIGITAL = "homework_connect_digital_click"; // 批改一体式练习题-连接数码笔按钮
                                                                                                  // click

    public static final String CLICK_HOMEWORK_DETAIL_ANSWER = "homework_detail_page_answer_click"; // 批改一体式练习题-解析按钮
    /**
     * Equal to HOMEWORK_DETAIL_PAGE_OPEN_CLOSE_TITLE_CLICK two lines below, so either name yields
     * the same event.
     */
    public static final String CLICK_HOMEWORK_DETAIL_EXPAND_COLLAPSE = "homework_detail_page_open_close_title_click"; // 批改一体式练习题-解析题目
                                                                                                                      // click
    public static final String HOMEWORK_DETAIL_PAGE_OPEN_CLOSE_TITLE_CLICK = "homework_detail_page_open_close_title_click";
    /**
     * The answer-sheet open event and the jump to a numbered question in the sheet are separate
     * strings. The second adds _num.
     */
    public static final String CLICK_HOMEWORK_DETAIL_ANSWER_SHEET = "homework_detail_page_answer_sheet_click";
    public static final String CLICK_HOMEWORK_DETAIL_ANSWER_SHEET_GOTO = "homework_detail_page_answer_sheet_num_click";
    /**
     * This field and the next hold the same string; one is named with the EVENT_ prefix and one
     * without.
     */
    public static final String HOMEWORK_SINGLE_QUESTION_STAY_TIME = "homework_single_question_stay_time"; // 批改单题停留时长
    public static final String EVENT_HOMEWORK_SINGLE_QUESTION_STAY_TIME = "homework_single_question_stay_time";
    /**
     * Like the pair above, this field and the next share one value, named with and without EVENT_.
     */
    public static final String HOMEWORK_SIMILAR_QUESTION_SINGLE_STAY_TIME = "homework_similar_question_single_stay_time";
    public static final String EVENT_HOMEWORK_SIMILAR_QUESTION_SINGLE_STAY_TIME = "homework_similar_question_single_stay_time";
    public static final String PV_HOMEWORK_SINGLE_QUESTION = "homework_single_question_pv"; // 批改单题页面访问量
    /**
     * The confirm OK and cancel events for submission carry no homework_ prefix, as with
     * submit_click.
     */
    public static final String CLICK_HOMEWORK_SUBMIT_CONFIRM_OK = "submit_confirm_ok_click";
    public static final String CLICK_HOMEWORK_SUBMIT_CONFIRM_CANCEL = "submit_confirm_cancel_click";
    /**
     * The not-finished confirmation is a separate event from the ordinary confirm OK two lines up,
     * so the two outcomes can be counted apart.
     */
    public static final String CLICK_HOMEWORK_NOT_FINISHED_SUBMIT_CONFIRM_OK = "not_finished_submit_confirm_ok_click";
    /**
     * This field and the next share homework_submit_manual_success, named with and without EVENT_.
     */
    public static final String EVENT_HOMEWORK_SUBMIT_MANUAL_SUCCESS = "homework_submit_manual_success";
    public static final String HOMEWORK_SUBMIT_MANUAL_SUCCESS = "homework_submit_manual_success";
    /**
     * The constant's name ends in CLICK twice; the value ends in _click once.
     */
    public static final String CLICK_TASK_QUESTION_NUMBER_CLICK = "task_question_number_click";
    /**
     * The submitted-homework group spells submited with one t in every value. These strings must
     * be matched exactly as written.
     */
    public static final String PV_HOMEWORK_SUBMITED_CORRECTED_ALL_ANSWER = "homework_submited_corrected_all_answer_pv";
    public static final String CLICK_HOMEWORK_SUBMITED = "homework_submited_click";
    public static final String CLICK_HOMEWORK_SUBMITED_CORRECTED_NUMBER = "homework_submited_corrected_number_click";
    public static final String CLICK_HOMEWORK_SUBMITED_UNCORRECT_NUMBER = "homework_submited_uncorrect_number_click";
    /**
     * The name says SINGLE, but the value uses _num_, so searching recorded data for the
     * constant's wording misses it.
     */
    public static final String CLICK_HOMEWORK_SUBMITED_SINGLE = "homework_submited_num_click";
    public static final String CLICK_HOMEWORK_SUBMITED_CORRECTED_ITEM = "homework_submited_corrected_item_click";
    public static final String CLICK_HOMEWORK_SUBMITED_NO_CORRECTING = "homework_submited_no_correcting_click";
    public static final String CLICK_HOMEWORK_SUBMITED_NO_CORRECTING_ITEM = "homework_submited_no_correcting_item_click";
    public static final String CLICK_HOMEWORK_SUBMITED_GOBACK_UNSUBMIT = "homework_submited_goback_unsubmit_click";
    /**
     * Page views and stay times for checking a single corrected answer are separate keys; the
     * stay-time variant is a few lines below.
     */
    public static final String PV_HOMEWORK_SUBMITED_CORRECTED_CHECK_SINGLE_ANSWER = "homework_submited_corrected_check_single_answer_pv";
    public static final String PV_HOMEWORK_SUBMITED_NO_CORRECTING_HALF_ANSWER = "homework_submited_no_correcting_half_answer_pv";
    public static final String CLICK_HOMEWORK_SUBMITED_CORRECTED_REPORT_NUM = "homework_submited_corrected_report_num_click";
    public static final String EVENT_HOMEWORK_SUBMITED_CORRECTED_CHECK_SINGLE_ANSWER_STAY_TIME = "homework_submited_corrected_check_single_answer_stay_time";
    /**
     * One event covers both adding and deleting. Any difference between the two actions has to
     * travel in its parameters.
     */
    public static final String CLICK_HOMEWORK_SUBMITED_CORRECTED_ADD_DELETE_WRONG_QUESTION_BOOK = "homework_submited_corrected_add_delete_wrong_question_book_click";
    /**
     * The unsubmitted group below spells the page view with a double t, unsubmitted, while its
     * clicks use unsubmit.
     */
    public static final String CLICK_HOMEWORK_UNSUBMIT = "homework_unsubmit_click";
    public static final String CLICK_HOMEWORK_UNSUBMIT_ITEM = "homework_unsubmit_item_click";
    public static final String PV_HOMEWORK_UNSUBMITTED = "homework_unsubmitted_pv";
    /**
     * This field and HOMEWORK_REPORT_STAY_TIME below hold the same string, named with and without
     * EVENT_.
     */
    public static final String EVENT_HOMEWORK_REPORT_STAY_TIME = "homework_report_stay_time";

    /**
     * Duplicates EVENT_HOMEWORK_REPORT_STAY_TIME above; both name one stay-time event.
     */
    public static final String HOMEWORK_REPORT_STAY_TIME = "homework_report_stay_time";

    /**
     * number is a parameter key, declared here among the event names rather than with the keys
     * near the top.
     */
    public static final String NUMBER = "number";
    /**
     * The criticize group shares the answer_question_criticize_ prefix, and each value names one
     * problem type as a separate event.
     */
    public static final String CLICK_CRITICIZE_KNOWLEDGE_POINT_ERROR = "answer_question_criticize_knowledge_point_error_click";// 知识点问题
                                                                                                                             // click
    public static final String CLICK_CRITICIZE_TYPE_ERROR_CLICK = "answer_question_criticize_type_error_click"; // 题目分类问题
                                                                                                                 // click
    public static final String CLICK_CRITICIZE_QUESTION_ERROR_CLICK = "answer_question_criticize_question_error_click"; // 试题问题按钮
                                                                                                                         // click
    public static final String CLICK_CRITICIZE_ANSWER_ERROR_CLICK = "answer_question_criticize_answer_error_click"; // 答案问题
                                                                                                                     // click
    public static final String CLICK_CRITICIZE_QUESTION_INCOMPLETE = "answer_question_criticize_question_incomplete_click"; // 试题不完整按钮
                                                                                                                             // click
    public static final String CLICK_CRITICIZE_OTHER_CLICK = "answer_question_criticize_other_click"; // 其他问题
                                                                                                       // click

    /******************************** 考试 ***************************************/
    public static final String CLICK_EXAM_PLAN = "exam_plan_click"; // 考试计划点击进入
    /**
     * Selecting a paper and expanding or collapsing the plan are separate events, though both
     * comments mention the paper item.
     */
    public static final String CLICK_EXAM_PLAN_ITEM = "exam_plan_item_click"; // 考试计划选择试卷item
    public static final String CLICK_EXAM_PLAN_OPEN_CLOSE = "exam_plan_open_close_click"; // 考试计划选择试卷item
                                                                                            // （展开，闭合）
    public static final String CLICK_EXAM_ING_FINISH_EXAM = "exam_ing_finish_exam_click"; // 做考试，完成做答
                                                                                          // click
    public static final String CLICK_EXAM_ING_FINISH_EXAM_RECHECK = "exam_ing_finish_exam_recheck_click"; // 做考试，完成做答，对话框重新检查答题
                                                                                                            // click
    public static final String CLICK_EXAM_ING_CONNECT_BLUETOOTH = "exam_ing_connect_bluetooth_click"; // 考试中-连接蓝牙
                                                                                                      // click
    public static final String CLICK_EXAM_HISTORY_EXAM = "exam_history_exam_click"; // 考试，历史考试
                                                                                     // click
    public static final String CLICK_EXAM_HISTORY_EXAM_CHECK_ANSWER = "exam_history_exam_check_answer_click"; // 考试，历史考试，查看解析
                                                                                                                 // click
    public static final String CLICK_EXAM_HISTORY_EXAM_CHECK_ANSWER_DETAIL_PARSING = "exam_history_exam_check_answer_detail_parsing_click";// 考试，查看解析,页面详情，查看解析，展开题目click
    /**
     * The wrongquestion part of this value has no underscore, unlike wrong_question in
     * CLICK_HOMEWORK_SUBMITED_CORRECTED_ADD_DELETE_WRONG_QUESTION_BOOK.
     */
    public static final String CLICK_EXAM_HISTORY_EXAM_CHECK_ANSWER_DETAIL_ADD_DELETE_WRONGQUESTION = "exam_history_exam_check_answer_detail_add_delete_wrongquestion_click";// 考试，查看解析,页面详情，查看解析，加错题本click
    /**
     * The expand event, the analysis click and the analysis stay time below are three separate
     * strings for the same history screen.
     */
    public static final String CLICK_EXAM_HISTORY_EXAM_OPEN_CLOSE = "exam_history_exam_open_close_click"; // 考试，历史考试，查看解析，展开click
    public static final String EVENT_EXAM_HISTORY_EXAM_ANALYSIS_STAY_TIME = "exam_history_exam_analysis_stay_time";// 考试，历史考试，查看解析，页面停留时长
    public static final String CLICK_EXAM_HISTORY_EXAM_ANALYSIS = "exam_history_exam_analysis_click"; // 考试,历史考试，查看解析 click
    /**
     * The next and previous exam-outline events sit under one exam_outline_ prefix and differ only
     * in direction.
     */
    public static final String CLICK_EXAM_OUTLINE_NEXT_EXAM = "exam_outline_next_exam_click"; // 考试概况，下一套click
    public static final String CLICK_EXAM_OUTLINE_PREVIOUS_EXAM = "exam_outline_previous_exam_click"; // 考试概况，上一套click

    /******************************** 错题本 ***************************************/

    public static final String CLICK_WRONG_QUESTION_BOOK_CHOICE = "wrong.question.book_choice_click";// 本人选择correct
                                                                                                      // or
                                                                                                      // wrong
                                                                                                      // click
    public static final String CLICK_WRONG_QUESTION_BOOK_CHOICE_RESET = "wrong.question.book_choice_reset_click";// reset
                                                                                                                  // click
    public static final String CLICK_WRONG_QUESTION_BOOK_CHECK_ANSWER_CLICK = "wrong.question.book_check_answer_click";// 解析按钮
                                                                                                                        // click
    public static final String CLICK_WRONG_QUESTION_BOOK_REMARK = "wrong.question.book_my_memo_click";// 备注click
    /**
     * Holds the same string as CLICK_WRONG_QUESTION_BOOK_MY_MEMO_FINISHED below. Likewise
     * CLICK_WRONG_QUESTION_BOOK_REMARK equals CLICK_WRONG_QUESTION_BOOK_MY_MEMO, so the remark and
     * my-memo names are two routes to the same events.
     */
    public static final String CLICK_WRONG_QUESTION_BOOK_REMARK_FINISHED = "wrong.question.book_my_memo_finished_click";// 完成click
    /**
     * This value and the four subject values after it, ending with the physical one, have no
     * _click suffix, although the comments call them clicks.
     */
    public static final String CLICK_WRONG_QUESTION_BOOK_ITEM = "wrong.question.book_item";// 错题本item
                                                                                            // click
    public static final String CLICK_WRONG_QUESTION_BOOK_ALL_SUBJECT = "wrong.question.book_all_subject";// 所有科目按钮
                                                                                                            // click
    public static final String CLICK_WRONG_QUESTION_BOOK_MATH = "wrong.question.book_math";// 数学科目按钮
                                                                                            // click
    public static final String CLICK_WRONG_QUESTION_BOOK_CHEMISTRY = "wrong.question.book_chemistry";// 化学科目按钮
                                                                                                        // click
    public static final String CLICK_WRONG_QUESTION_BOOK_PHYSICAL = "wrong.question.book_physical";// 物理科目按钮
    /**
     * Adding and deleting share one event name here too, as with the homework and exam add-delete
     * keys.
     */
    public static final String CLICK_WRONG_QUESTION_BOOK_ADD_DELETE_WRONG_QUESTION_BOOK_CLICK = "wrong.question.book_add_delete_wrong_question_book_click";// 加题事件
                                                                                                                                                                    // click
    public static final String EVENT_WRONG_QUESTION_SINGLE_QUESTION_STAY_TIME = "wrong.question_single_question_stay_time";// 单题停留时长
    /**
     * The single-question and default page views use wrong.question_ without .book, unlike the
     * book clicks above.
     */
    public static final String PV_WRONG_QUESTION_SINGLE_QUESTION = "wrong.question_single_question_pv";// 单题页面访问量
    /**
     * The default page view has its own name, separate from the single-question page view on the
     * line above, so the two pages can be counted apart.
     */
    public static final String PV_WRONG_QUESTION_DEFAULT = "wrong.question_default_pv";// 错题本default页面访问量(默认无记录)

    /**
     * The error-cause, my-memo and remove-from-notebook keys below carry the wrong.question.book_
     * prefix. The yes and no dialog answers are separate events.
     */
    public static final String CLICK_WRONG_QUESTION_BOOK_ERROR_CAUSE = "wrong.question.book_error_cause_click";// 错题原因按钮
                                                                                                                  // click
    public static final String CLICK_WRONG_QUESTION_BOOK_MY_MEMO = "wrong.question.book_my_memo_click";// 我的笔记按钮
                                                                                                          // click
    public static final String CLICK_WRONG_QUESTION_BOOK_MY_MEMO_FINISHED = "wrong.question.book_my_memo_finished_click";// 我的笔记完成按钮
                                                                                                                            // click
    public static final String CLICK_WRONG_QUESTION_BOOK_REMOVE_FROM_NOTEBOOK = "wrong.question.book_remove_from_notebook_click";// 移出错题本按钮
                                                                                                                                    // click
    public static final String CLICK_WRONG_QUESTION_BOOK_REMOVE_FROM_NOTEBOOK_YES = "wrong.question.book_remove_from_notebook_yes_click";// 移出错题本对话框确定按钮
                                                                                                                                            // click
    public static final String CLICK_WRONG_QUESTION_BOOK_REMOVE_FROM_NOTEBOOK_NO = "wrong.question.book_remove_from_notebook_no_click";// 移出错题本对话框取消按钮

    /** wrong_question_detail手动录入 */
    public static final String CLICK_WRONG_QUESTION_MANUAL_ADD = "wrong.question.manual_add_click";// 手动录入
    /**
     * The manual-entry steps, from add through photo to submit and success, are four separate
     * strings, so a funnel can be built from their counts.
     */
    public static final String CLICK_WRONG_QUESTION_MANUAL_ADD_TAKE_PICTURE = "wrong.question.manual_add_take_picture_click";// 手动录入，添加照片
    public static final String CLICK_WRONG_QUESTION_MANUAL_ADD_PICTURE_SUBMIT = "wrong.question.manual_add_picture_submit_click";// 手动录入，提交照片
    /**
     * The success step ends in _click like the others, although the comment marks it as the point
     * where adding succeeded.
     */
    public static final String CLICK_WRONG_QUESTION_MANUAL_ADD_QUESTION_ADD = "wrong.question.manual_add_question_add_click";// 手动录入，添加成功

    /** 测试 */
    public static final String CLICK_DELETE_CLICK = "test.delete_click";
    /**
     * The test. prefix with a dot separates these three from every other group.
     */
    public static final String CLICK_MODIFY_CANCEL_CLICK = "test.modify_cancel_click";
    public static final String CLICK_MODIFY_VIEW_CLICK = "test.modify_view_click";

    /** 练习 */
    public static final String CLICK_EXERCISE_DO_EXERCISE = "personal.exercise_new_exercise_click";
    /**
     * The exercise group uses the personal.exercise_ prefix, shared with the result and
     * single-question page views declared earlier.
     */
    public static final String CLICK_EXERCISE_HISTORY = "personal.exercise_already_done_click";
    public static final String CLICK_EXERCISE_SELF_CORRECT = "personal.exercise_self_correct_click";
    public static final String CLICK_PERSONAL_EXERCISE_HISTORY_GOON = "personal.exercise_history_goon_click";
    public static final String CLICK_PERSONAL_EXERCISE_HISTORY_NUMBER = "personal.exercise_history_number_click";
    /**
     * The blank-rank page view differs from PV_EXERCISE_RANK further down only by _blank, so each
     * state has its own count.
     */
    public static final String PV_EXERCISE_RANK_BLANK = "personal.exercise_rank_blank_pv";

    /** 练习结果页 */
    // 继续练习click
    public static final String CLICK_EXERCISE_RESULT_CONTINUE = "result_continue_click";
    /**
     * The result-page clicks have no personal. prefix, unlike the exercise page views above.
     */
    public static final String CLICK_EXERCISE_RESULT_NUM = "result_num_click";

    /**************************** 打断修复相关 ****************************/
    // 打断相关，轮询结果，停留页面一定时间，自动返回答题界面pv
    public static final String CLICK_SINGLE_QUESTION_STAY_TIME = "single_question_stay_time";

    /** 班级评价 */
    public static final String VIEW_ANSWER_BACK_ANSWER_CLICK = "view_answer_back_answer_click";// 返回答题

    /** 查看答案 */
    public static final String CLICK_VIEW_ANSWER_BACK_ANSWER = "view_answer_back_answer_click";
    /**
     * Back, previous, next and hide answer share the view_answer_ prefix, and
     * VIEW_ANSWER_BACK_ANSWER_CLICK in the class-evaluation block holds the same string as the
     * back-answer constant.
     */
    public static final String CLICK_VIEW_ANSWER_PREVIOUS_ANSWER = "view_answer_previous_answer_click";
    public static final String CLICK_VIEW_ANSWER_NEXT_ANSWER = "view_answer_next_answer_click";
    public static final String CLICK_VIEW_ANSWER_HIDE_ANSWER = "view_answer_hide_answer_click";
    public static final String CLICK_VIEW_ANSWER_CHECK_ANSWER_DETAIL = "view_answer_check_answer_detail_click";
    public static final String CLICK_VIEW_ANSWER_DETAIL_HIDE_ANSWER = "view_answer_detail_hide_answer_click";
    /**
     * The value uses submited with one t, like the homework group.
     */
    public static final String CLICK_VIEW_ANSWER_SUBMITED_UNCORRECT_SHOW_ANSWER = "view_answer_submited_uncorrect_show_answer_click";
    public static final String CLICK_VIEW_ANSWER_MY_MEMO = "view_answer_my_memo_click";
    public static final String CLICK_VIEW_ANSWER_MY_MEMO_FINISHED = "view_answer_my_memo_finished_click";
    /**
     * Add and remove are separate events here, unlike the combined add-delete keys elsewhere. The
     * remove confirmation's no and yes are split between this group and the end of the class.
     */
    public static final String CLICK_VIEW_ANSWER_ADD_TO_NOTEBOOK = "view_answer_add_to_notebook_click";
    public static final String CLICK_VIEW_ANSWER_REMOVE_FROM_NOTEBOOK = "view_answer_remove_from_notebook_click";
    /**
     * The matching yes value is declared near the end of the class, at
     * CLICK_VIEW_ANSWER_REMOVE_FROM_NOTEBOOK_YES.
     */
    public static final String CLICK_VIEW_ANSWER_REMOVE_FROM_NOTEBOOK_NO = "view_answer_remove_from_notebook_no_click";

    /*------老师批改review---------------------------*/
    // 作业批改-更多 返回作业报告
    public static final String HOMEWORK_SIMILAR_QUESTION_RESULT_CONTINUE_CLICK = "homework_similar_question_result_continue_click";

    // 作业批改-更多 保存并返回
    public static final String HOMEWORK_SIMILAR_QUESTION_RESULT_SAVE_CLOSE_CLICK = "homework_similar_question_result_save_close_click";
    // 实验一 新增进入答题页面
    public static final String CLICK_CORRECTED_HOMEWORK_QUESTION = "corrected_homework_question_click";

    /**
     * Distinct from PV_EXERCISE_RANK_BLANK, so the ranked page and its empty state are counted
     * separately.
     */
    public static final String PV_EXERCISE_RANK = "personal.exercise_rank_pv";

    // 批改界面左上角 pv
    public static final String PV_CORRECTED_HOMEWORK_LIST = "corrected_homework_list_pv";

    // ToCorrect 页面pv
    public static final String PV_TO_CORRECT_HOMEWORK_LIST = "to_correct_homework_list_pv";
    /**
     * The report and detail page views below pair with the corrected_ and to_correct_ list views
     * above.
     */
    public static final String PV_CORRECTED_HOMEWORK_REPORT = "corrected_homework_report_pv";
    /**
     * to_correct_ and corrected_ values differ by the to_ prefix only.
     */
    public static final String PV_TO_CORRECT_HOMEWORK_DETAIL = "to_correct_homework_detail_pv";
    // 去批改
    public static final String CLICK_TO_CORRECT_BUTTON = "to_correct_button_click";
    // 查看解析
    public static final String PV_HOMEWORK_QUESTION_DETAIL = "corrected_homework_question_detail_pv";
    /**
     * The value is spelled cottected exactly as in the name, so lookups by text must use that
     * spelling.
     */
    public static final String CLICK_COTTECTED_BUTTON = "cottected_button_click";

    // review页面pv
    public static final String RECORRECT_DETAIL_PV = "recorrect_detail_pv";

    // 跳转作业报告页点击
    public static final String CLICK_HOMEWORK_GOTO_HOMEWORK = "goto_homework_click";

    // 上一题
    public static final String CLICK_DETAIL_PAGE_PREVIOUS = "detail_page_previous_click";
    // 下一题
    public static final String CLICK_DETAIL_PAGE_NEXT = "detail_page_next_click";

    // 二次专家：退出事件 选取题目question_id
    public static final String CLICK_DETAIL_BACK_OK_QUESTION_ID = "detail_back_ok_question_id";

    // 最佳做答列表统计
    // 统计科目
    public static final String CLICK_RANK_CHOOSE_SUBJECT = "choose_subject_click";
    // 点击具体科目
    public static final String CLICK_RANK_EXERCISE = "personal.exercise_rank_click";

    // 答案错误界面点击
    public static final String VIEW_ANSWER_CRITICIZE_CLICK = "view_answer_criticize_click";
    // 答案错误原因item点击
    public static final String CLICK_VIEW_ANSWER_ERROR_CAUSE = "view_answer_error_cause_click";
    /**
     * cause is a parameter key declared among event names. It belongs with the error-cause click
     * above rather than being an event itself.
     */
    public static final String CAUSE = "cause";

    // 答案错误
    public static final String CLICK_ANSWER_QUESTION_CRITICIZE_CLICK = "answer_question_criticize_click";
    // 答案错误 去提交
    public static final String CLICK_ANSWER_QUESTION_CRITICIZE_SEND_ERROR_CLICK = "answer_question_criticize_send_error_click";

    /**
     * 答题页面停留时长常量和pv常量
     */

    // 做答多题目页面pv
    public static final String PV_EXERCISE_MAIN = "personal.exercise_default_pv";

    /**
     * Equal to PV_PERSONAL_EXERCISE_RESULT near the top; both names give one page-view event.
     */
    public static final String PV_EXERCISE_RESULT = "personal.exercise_result_pv";

    /**
     * Equal to PV_PERSONAL_EXERCISE_SINGLE_QUESTION near the top.
     */
    public static final String PV_EXERCISE_SINGLE_QUESTION = "personal.exercise_single_question_pv";

    /**
     * Uses personal.center_ with a dot, while CLICK_PERSONAL_CENTER on the next line uses
     * personal_center_ with an underscore.
     */
    public static final String PV_CENTER_DEFAULT = "personal.center_default_pv";
    // personal碎片栏目pv
    public static final String CLICK_PERSONAL_CENTER = "personal_center_click";
    /**
     * The constant's name and the value's personal_info are spelled differently; matching on
     * recorded data must use the value.
     */
    public static final String CLICK_CENTER_USER_IFNO = "personal.center_personal_info_click";
    public static final String CLICK_CENTER_NEW_GUIDE = "personal.center_new_guide_click";
    public static final String CLICK_CENTER_FEEDBACK = "personal.center_feedback_click";
    /**
     * The name says BONUS, but the value says collect_point, as does the exchange value below with
     * point_exchange.
     */
    public static final String CLICK_CENTER_BONUS = "personal.center_collect_point_click";
    // 积分兑换
    public static final String CLICK_CENTER_CHANGE_BONUS = "personal.center_point_exchange_click";
    /**
     * The agreement and avator clicks close the personal.center_ click list before the sign-in
     * block.
     */
    public static final String CLICK_CENTER_AGREEMENT = "personal.center_user_agreement_click";
    public static final String CLICK_CENTER_AVATOR = "personal.center_avator_click";

    // 个人中心 签到 天 周事件
    public static final String CLICK_CENTER_DAY_TAB = "personal.center_collect_point_daily_tab_click";
    /**
     * Daily and weekly values differ only in daily versus weekly, both for the tabs and for the
     * get buttons below.
     */
    public static final String CLICK_CENTER_WEEK_TAB = "personal.center_collect_point_weekly_tab_click";
    public static final String CLICK_CENTER_DAY_BONUS = "personal.center_collect_point_daily_get_click";
    public static final String CLICK_CENTER_WEEK_BONUS = "personal.center_collect_point_weekly_get_click";

    // 个人资料中心,明细
    public static final String PV_CENTER_INFORMATION = "personal.center_information_pv";
    // 自我签名
    public static final String CLICK_CENTER_INFORMATION_SIGNATURE = "personal.center_information_signature_click";
    /**
     * Opening the signature editor and finishing it are separate events, and the signature page
     * has its own page view below.
     */
    public static final String CLICK_CENTER_INFORMATION_SIGNATURE_FINISHED = "personal.center_information_signature_finished_click";
    // 个人签名页面pv
    public static final String PV_CENTER_SIGNATURE = "personal.center_signature_pv";

    // 变更头像点击
    public static final String CLICK_CENTER_CHOOSE_AVATAR = "personal.center_choose_avator_click";
    /**
     * The names say AVATAR, but the values spell avator, as in the default-page group.
     */
    public static final String CLICK_CENTER_QUIT_AVATAR = "personal.center_avator_quit_click";
    public static final String CLICK_CENTER_CONFIRM_AVATAR = "personal.center_avator_confirm_click";
    public static final String CLICK_CENTER_MORE_AVATAR = "personal.center_avator_more_click";

    // 激励机制
    public static final String ANSWERING_CARD_SINGLE_CLICK = "answering_card_single_click";// 卡片划走
    /**
     * Both swipe events carry the same trailing comment but differ in value by _single.
     */
    public static final String ANSWERING_CARD_CLICK = "answering_card_click";// 卡片划走

    /**
     * The name uses AVATAR while the value is avator_id, and it is a parameter key, not an event.
     */
    public static final String AVATAR_ID = "avator_id";// 头像ID

    /**
     * 弹出试题解析页面
     */
    // 向上划，弹出互动点评页面
    public static final String ANSWER_QUESTION_PULL_UP_CLICK = "answer_question_pull_up_click";
    // 向下划下去
    public static final String ANSWER_QUESTION_PULL_DOWN_CLICK = "answer_question_pull_down_click";
    // 上一道题
    public static final String CLICK_ANSWER_QUESTION_PREVIOUS_ANSWER_CLICK = "answer_question_previous_answer_click";
    // 下一道题
    public static final String CLICK_ANSWER_QUESTION_NEXT_ANSWER_CLICK = "answer_question_next_answer_click";
    // 试题分开讲解tab（type值为对应的tab）
    public static final String ANSWER_QUESTION_SPLIT_QUESTION_TAB_CLICK = "answer_question_split_question_tab_click";
    // 试题分开讲解tab下面每个问题（type值为对应的questionType,idx值为下标）
    public static final String ANSWER_QUESTION_SPLIT_QUESTION_CONTENT_CLICK = "answer_question_split_question_content_click";

    // 做题页面选择选项
    public static final String CLICK_ANSWER_QUESTION_CHOICE = "answer_question.choice_click"; // 选择选项
                                                                                                // click
                                                                                                // type值为选择的选项，choiceStatus选择状态，1选中，2取消选中
    // 作业批改-全部完成click
    public static final String CLICK_AANSWER_QUESTION_AHEAD_COLLECT_CLICK = "answer_question_ahead_collect_click";
    // 答案验证不对，去修改
    public static final String CLICK_ANSWER_QUESTIONT_CHECK_AGAIN_CLICK = "answer_questiont_check_again_click";
    // 作业批改-全部完成弹dialog学生笔出错纠正
    public static final String CLICK_ANSWER_QUESTION_CORRECT_ERROR = "answer_question_correct_error_click";

    // 第一次作业，无笔页面 连接一体笔
    public static final String CLICK_ANSWER_QUESTION_CONNECT_DIGITAL = "answer_question_connect_digital_click";
    // 关闭，连接笔页面
    public static final String CLICK_ANSWER_QUESTION_CLOSE_SUBMIT = "answer_question_close_submit_click";
    // 未完成准备提交
    public static final String CLICK_ANSWER_QUESTION_UNFINISHED_SUBMIT = "answer_question_unfinished_submit_click";
    // 先做简单的退出来
    public static final String CLICK_ANSWER_QUESTION_LEAVE_CLICK = "answer_question_leave_click";
    // 确认提交作业
    public static final String CLICK_ANSWER_QUESTION_SUBMIT_CONFIRM_CLICK = "answer_question_submit_confirm_click";
    // 做完该道题，跳转下一道点击
    public static final String CLICK_ANSWER_QUESTION_GOTO_SINGLE_X = "answer_question_goto_single_x_click";

    // 提交作业
    public static final String CLICK_ANSWER_QUESTION_SUBMIT_CLICK = "answer_question_submit_click";

    /**
     * Completes the view_answer remove-from-notebook pair; the no variant is declared with the
     * other view_answer keys.
     */
    public static final String CLICK_VIEW_ANSWER_REMOVE_FROM_NOTEBOOK_YES = "view_answer_remove_from_notebook_yes_click";

    /**
     * answer_status is a parameter key whose value, per its comment, is the state to mark when
     * homework correction is finished.
     */
    public static final String ANSWER_STATUS = "answer_status";// 作业批改-全部完成 应该标记的状态值
    /**
     * exercise_id is a separate key from homework_id and question_id.
     */
    public static final String EXERCISE_ID = "exercise_id";

    /**
     * wq_id is another parameter key and is distinct from id and question_id.
     */
    public static final String WQ_ID = "wq_id";
}
