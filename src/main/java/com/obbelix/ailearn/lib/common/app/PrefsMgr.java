/*
 * Collects SharedPreferences table and key names as string constants, so code that writes and code
 * that reads common_prefs use one spelling for each key.
 */
package com.obbelix.ailearn.lib.common.app;

/**
 * SharedPreferences key都定义在这里。
 */

public class PrefsMgr {
	/**
	 * 表名和table的key
	 */
	public static final String TABLE_COMMON = "common_prefs";
	/**
	 * 是否展示导航页
	 */
	public static final String IS_SHOW_GUIDE = "is_show_guide";
	/**
	 * 已选的科目
	 */
	public static final String EXERCISE_RANK_SUBJECT = "exercise_rank_subject";
	/**
	 * 进入排行榜的频率控制
	 */
	public static final String EXERCISE_RANK_GUIDE_FLAG = "exercise_rank_guide_flag";

	/**
	 * 拍照后头像URL
	 */
	public static final String COVER_IMAGE_URL = "new_cover_image_url";

	/**
	 * 呼啪老师点赞记录缓存
	 */
	public static final String HOMEWORK_HUPI_CORRECTS_CACHE = "homework_hupi_corrects_cache";
	/**
	 * 呼啪点赞提醒
	 */
	public static final String HOMEWORK_HUPI_REMIND_FLAG = "homework_hupi_remind_flag";
	/**
	 * 选题unfinish页面的相似题气泡
	 */
	public static final String HOMEWORK_SIMILAR_FLAG = "homework_similar_flag";
	/**
	 * 搜索结果页蒙层引导
	 */
	public static final String SEARCH_RESULT_GUIDE = "search_result_gudie";
	/**
	 * 收藏错题失败原因
	 */
	public static final String COLLECT_ERR_CAUSE = "collect_err_cause";


	/**
	 * The string value, not the constant name, is what gets stored. Renaming a value, including
	 * spellings such as the search guide key above, leaves earlier saved entries unreachable.
	 */
	public static final String COMMING_EXAM = "comming_exam";

	/**
	 * bmp 作业信息
	 */
	public static final String BMP_CLASSWORK_ID = "bmp_classwork_id";
	/**
	 * Together with BMP_CLASSWORK_ID, this key covers the bmp homework info group.
	 */
	public static final String BMP_TEACHER_ID = "bmp_teacher_id";
	/**
	 * This key is also part of the bmp homework info group.
	 */
	public static final String BMP_FILE_PATH = "bmp_file_path";
}
