/*
 * Subject ids from 1 to 14, with 0 meaning all subjects, and static helpers that turn an id into a
 * request parameter, a Chinese name, an R.mipmap drawable id or a liberal-arts test. The two icon
 * lookups take the id as a string and compare it with String.valueOf of each constant, so they
 * rely on the plain decimal text that getSubjectStrParam produces.
 */
package com.obbelix.ailearn.lib.common.model;

import com.obbelix.comm.R;

/**
 * 描述	      : 学科状态
 */
public class SubjectStatus {

    public static final int ALL = 0;
    public static final int SUBJECT_CHINESE = 1; //语文
    public static final int SUBJECT_MATHS = 2; //数学
    public static final int SUBJECT_ENGLISH = 3; //英语
    public static final int SUBJECT_PHYSICS = 4; //物理
    public static final int SUBJECT_CHEMISTRY = 5; //化学
    public static final int SUBJECT_HISTORY = 6; //历史
    public static final int SUBJECT_GEOGRAPHIC = 7; //地理
    public static final int SUBJECT_BIOLOGY = 8; //生物
    public static final int SUBJECT_POLITICAL = 9; //政治

    public static final int SUBJECT_ARTS_SYNTHSIS = 10; //文科整合
    public static final int SUBJECT_SCI_SYNTHSIS = 11; //理科整合
    public static final int SUBJECT_SCIENCE = 12; //科学
    public static final int SUBJECT_SOCIETY = 13; //历史与社会
    public static final int SUBJECT_POLI_THKING = 14; //政治思品

    /**
     * 获取 学科参数
     *
     * @param subjectId 学科ID
     * @return 学科参数
     */
    public static String getSubjectStrParam(int subjectId) {
        // 0 becomes "all" and any other id its decimal text, e.g. 3 gives "3" and -1 gives "-1".
        return subjectId == 0 ? "all" : subjectId + "";
    }

    public static String getRankSubjectName(int subject_id) {
        // Passes isAll as true, then replaces the result for ALL, so 0 gives 总榜, 2 gives 数学 and an
        // unknown id such as 99 gives 其他.
        String ret = getNewSubjectName(subject_id, true);
        if (subject_id == SubjectStatus.ALL) {
            ret = "总榜";
        }
        return ret;
    }

    /**
     * Matches exact strings, so "05" does not match "5". "all" returns 0, meaning no drawable.
     * Null or any unmatched string falls through to the maths icon, because equals with null is
     * false.
     */
    public static int getExerciseSubjectIcon(String subject) {
        return "all".equals(subject)
                ? 0
                : String.valueOf(SUBJECT_CHEMISTRY).equals(subject)
                ? R.mipmap.ic_subject_chemistry
                : String.valueOf(SUBJECT_PHYSICS).equals(subject)
                ? R.mipmap.ic_subject_physics
                : String.valueOf(SUBJECT_MATHS).equals(subject)
                ? R.mipmap.ic_subject_maths
                : String.valueOf(SUBJECT_CHINESE).equals(subject)
                ? R.mipmap.ic_subject_chinese
                : String.valueOf(SUBJECT_ENGLISH).equals(subject)
                ? R.mipmap.ic_subject_english
                : String.valueOf(SUBJECT_HISTORY).equals(subject)
                ? R.mipmap.ic_subject_history
                : String.valueOf(SUBJECT_GEOGRAPHIC).equals(subject)
                ? R.mipmap.ic_subject_geographic
                : String.valueOf(SUBJECT_BIOLOGY).equals(subject)
                ? R.mipmap.ic_subject_biology
                : String.valueOf(SUBJECT_POLITICAL).equals(subject)
                ? R.mipmap.ic_subject_political
                : String.valueOf(SUBJECT_ARTS_SYNTHSIS).equals(subject)
                ? R.mipmap.ic_subject_sci_synthsis
                : String.valueOf(SUBJECT_SCI_SYNTHSIS).equals(subject)
                ? R.mipmap.ic_subject_synthsis
                : String.valueOf(SUBJECT_SCIENCE).equals(subject)
                ? R.mipmap.ic_subject_science
                : String.valueOf(SUBJECT_SOCIETY).equals(subject)
                ? R.mipmap.ic_subject_society
                : String.valueOf(SUBJECT_POLI_THKING).equals(subject)
                ? R.mipmap.ic_subject_poli_thking
                : R.mipmap.ic_subject_maths;
    }
    /**
     * Same chain using the notify_ drawables, but with no "all" case, so "all" also ends at the
     * maths notification icon.
     */
    public static int getExerciseSubjectIconForNotify(String subject) {
        return String.valueOf(SUBJECT_CHEMISTRY).equals(subject)
                ? R.mipmap.notify_ic_subject_chemistry
                : String.valueOf(SUBJECT_PHYSICS).equals(subject)
                ? R.mipmap.notify_ic_subject_physics
                : String.valueOf(SUBJECT_MATHS).equals(subject)
                ? R.mipmap.notify_ic_subject_maths
                : String.valueOf(SUBJECT_CHINESE).equals(subject)
                ? R.mipmap.notify_ic_subject_chinese
                : String.valueOf(SUBJECT_ENGLISH).equals(subject)
                ? R.mipmap.notify_ic_subject_english
                : String.valueOf(SUBJECT_HISTORY).equals(subject)
                ? R.mipmap.notify_ic_subject_history
                : String.valueOf(SUBJECT_GEOGRAPHIC).equals(subject)
                ? R.mipmap.notify_ic_subject_geographic
                : String.valueOf(SUBJECT_BIOLOGY).equals(subject)
                ? R.mipmap.notify_ic_subject_biology
                : String.valueOf(SUBJECT_POLITICAL).equals(subject)
                ? R.mipmap.notify_ic_subject_political
                : String.valueOf(SUBJECT_ARTS_SYNTHSIS).equals(subject)
                ? R.mipmap.notify_ic_subject_sci_synthsis
                : String.valueOf(SUBJECT_SCI_SYNTHSIS).equals(subject)
                ? R.mipmap.notify_ic_subject_synthsis
                : String.valueOf(SUBJECT_SCIENCE).equals(subject)
                ? R.mipmap.notify_ic_subject_science
                : String.valueOf(SUBJECT_SOCIETY).equals(subject)
                ? R.mipmap.notify_ic_subject_society
                : String.valueOf(SUBJECT_POLI_THKING).equals(subject)
                ? R.mipmap.notify_ic_subject_poli_thking
                : R.mipmap.notify_ic_subject_maths;
    }
    /**
     * isAll only affects id 0, which gives 全部 when true and 其他 when false. Unknown ids also give
     * 其他.
     */
    public static String getNewSubjectName(int subject_id, boolean isAll) {
        String ret = "其他";
        if (subject_id == ALL) {
            ret = isAll ? "全部" : ret;
        } else if (SUBJECT_CHINESE == subject_id) {
            ret = "语文";
        } else if (SUBJECT_MATHS == subject_id) {
            ret = "数学";
        } else if (SUBJECT_ENGLISH == subject_id) {
            ret = "英语";
        } else if (SUBJECT_PHYSICS == subject_id) {
            ret = "物理";
        } else if (SUBJECT_CHEMISTRY == subject_id) {
            ret = "化学";
        } else if (SUBJECT_HISTORY == subject_id) {
            ret = "历史";
        } else if (SUBJECT_GEOGRAPHIC == subject_id) {
            ret = "地理";
        } else if (SUBJECT_BIOLOGY == subject_id) {
            ret = "生物";
        } else if (SUBJECT_POLITICAL == subject_id) {
            ret = "政治";
        } else if (SUBJECT_ARTS_SYNTHSIS == subject_id) {
            ret = "文科综合";
        } else if (SUBJECT_SCI_SYNTHSIS == subject_id) {
            ret = "理科综合";
        } else if (SUBJECT_SCIENCE == subject_id) {
            ret = "科学";
        } else if (SUBJECT_SOCIETY == subject_id) {
            ret = "历史与社会";
        } else if (SUBJECT_POLI_THKING == subject_id) {
            ret = "政治思品";
        }
        return ret;
    }

    // 所有学科使用同一背景色
    public static String getSubjectBgColor(int subject_id) {
        return "#D3E9FF";
    }

    /**
     * True for 1, 3, 6, 7, 9, 10, 13 and 14. False for 0, for maths, physics, chemistry, biology
     * and science (2, 4, 5, 8, 12), and for any unknown id.
     */
    public static boolean isLiberalArts(int subjectId){
        return subjectId == SUBJECT_CHINESE
                || subjectId == SUBJECT_ENGLISH
                || subjectId == SUBJECT_HISTORY
                || subjectId == SUBJECT_GEOGRAPHIC
                || subjectId == SUBJECT_POLITICAL
                || subjectId == SUBJECT_ARTS_SYNTHSIS
                || subjectId == SUBJECT_SOCIETY
                || subjectId == SUBJECT_POLI_THKING;
    }

}
