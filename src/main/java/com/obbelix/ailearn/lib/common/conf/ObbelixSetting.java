/*
 * Names the SharedPreferences file SETTING and the keys stored in it. Only SETTING, the font size
 * and LaTeX toggle keys, and PAINT_INFO_MODEL are public. The rest are private, so they are
 * visible only inside this class.
 */
package com.obbelix.ailearn.lib.common.conf;

/**
 * 保存SharePreference中的设置项
 */

public class ObbelixSetting {

    public static final String SETTING = "setting";

    /**
     * The stored value drops the BAILONGMA prefix, and saved settings are found by the value, not
     * by the name.
     */
    public static final String BAILONGMA_INCLASS_FONT_SIZE = "inclass_font_size";
    public static final String TEACHER_LATEX_TOGGLE = "teacher_latex_toggle";

    /**
     * 应用升级信息信息
     */
    private static final String UPDATE_APPS_INFO = "update_apps_info";

    /**
     * 登录时是否记住密码
     */
    private static final String ISREMEMBERPWD_TAG = "login_isrememberpwd_tag";

    //本地保存的位置信息
    private static final String LOCATION = "location";

    /**
     * A short value like this must stay distinct from every other key in the SETTING file.
     */
    private static final String SCHEME = "scheme";

    //自批错题闭环提示时间
    private static final String SELF_CORRECT_CLOSED_TIP_FLAG = "self_correct_closed_tip_flag";

    /**
     * 应用版本信息
     */
    private static final String CURRENT_APP_VERSION_CODE = "app_version_code";

    /**
     * 是否第一次启动应用
     */
    private static final String APP_FIRST_START = "app_first_start";

    /**
     * 记录用户的科目和教材
     */
    private static final String EXERCISE_CHOSEN_SUBJECT = "exercise_chosen_subject";

    /**
     * CHOOSEN is spelled this way in the value too. Changing it would lose the subject already
     * saved under it.
     */
    private static final String COLLECTION_CHOOSEN_SUBJECT = "collection_choosen_subject";

    /**
     * This key holds the class record page selection, and its value matches its name in lowercase.
     */
    private static final String CLASS_RECORD_SELECTED_PAGE = "class_record_selected_page";

    /**
     * 保存是否已查看文件播放导航
     */
    private static final String FILE_SLIDE_GUIDE = "file_slide_guide";
    /**
     *上次访问批改状态该考试id
     */
    private static final String EXAMING_STATE = "examing_state";
    /**
     * 保存 USER 的 last_kicking_off_time
     */
    private static final String LAST_KICKED_OFF_TIME = "last_kicked_off_time";
    /**
     * bmp 提分作业保存当前操作信息
     */
    public static final String PAINT_INFO_MODEL = "paint_info_model";
    /**
     * 保存 科目 教辅 数据
     */
    private static final String SCRIPT_PARAM = "script_param";
    /**
     * 公开课报名成功人数，当日缓存
     */
    private static final String PUBLISH_POINTS_KEY = "publish_points_key";
    /**
     * PUBLISH_BOOK_ID sits beside PUBLISH_POINTS_KEY but has no _key suffix, so the two values
     * never collide.
     */
    private static final String PUBLISH_BOOK_ID = "publish_book_id";
    /**
     * This key keeps a plain lowercase value like the other keys in this file.
     */
    private static final String IS_APP_EXIT = "is_app_exit";

    //当前最顶层显示的App
    private static final String CURRENT_TOP_APP_PACKAGE = "current_top_app_package";

    //配置的订正作业ID
    private static final String CURRENT_DOING_HOMEWORK = "current_doing_homework";

    //作业更新时间
    private static final String HOMEWORK_LAST_UPDATE_TIME = "homework_last_update_time";

    /**
     * DOING_HOMEWORK_FLAG is a separate key from CURRENT_DOING_HOMEWORK above, so each is stored
     * on its own.
     */
    private static final String DOING_HOMEWORK_FLAG = "doing_homework_flag";

    //保存试题批改 反馈提交时间
    private static final String LAST_FEED_BACK_TIME = "last_feed_back_time";

    //保存上次已配对笔记录
    private static final String SAVED_PEN_ADDRESS = "saved_pen_address";

    //开启笔过滤
    private static final String PEN_FILTER_OPEN = "pen_filter_open";

    //选题首页引导标记
    private static final String EXERCISE_MAIN_GUIDE_FLAG = "exercise_main_guide_flag";

    //提交打卡记录到服务器的时间
    private static final String LAST_RECORD_TIME = "last_record_time";

    //在智能选题首页,如果一天内用户没有做过题,再进入智能选题首页,提示是否需要
    private static final String HAS_VERIFY = "has_verify";
}
