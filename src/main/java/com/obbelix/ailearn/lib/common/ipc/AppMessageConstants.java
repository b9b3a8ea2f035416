/*
 * Supplies the message codes and parameter keys that IPC senders need, through one shared INSTANCE
 * whose final getters return private constants. Each code is a three-digit group followed by a
 * three-digit item: 100 for screen locking, 101 for class start and race exercises, 102 for
 * homework, 103 for exams, and 104 and 105 for analysis publishing. Only INSTANCE and KEY_APP_MSG
 * are public fields; everything else is reached through the getters.
 */
package com.obbelix.ailearn.lib.common.ipc;

/**
 * 消息发送者需要的常量
 */
public final class AppMessageConstants {

    /**
     * Created eagerly with the class; since the constructor is private, this is the only instance
     * and every getter is called on it.
     */
    public static final AppMessageConstants INSTANCE = new AppMessageConstants();

    private AppMessageConstants() {}

    /**
     * 班级作业类型
     */
    private static final int FIELD_CLASSWORK_EXERCISE_TYPE_ALL = 0;
    /**
     * Classwork exercise types are 0 for all, 1 for naming and 2 for race; they are reachable only
     * through the getters below.
     */
    private static final int FIELD_CLASSWORK_EXERCISE_TYPE_NAMING = 1;
    private static final int FIELD_CLASSWORK_EXERCISE_TYPE_RACE = 2;

    /**
     * IPC消息key
     */
    public static final String KEY_APP_MSG = "app_message_key";
    /**
     * PARAM_KEY_DATA holds the string "result", not "data", so any reader of the payload must look
     * it up under that key.
     */
    private static final String PARAM_KEY_TYPE = "type";
    private static final String PARAM_KEY_DATA = "result";
    /**
     * 控制应用进程锁屏
     */
    private static final int MSG_LOCK_SCREEN = 100001;
    /**
     * 控制应用进程解除锁屏
     */
    private static final int MSG_UNLOCK_SCREEN = 100002;

    // 103 控制考试模块
    /**
     * 启动考试
     */
    private static final int MSG_LAUNCHER_EXAM = 103001;
    /**
     * 跳转到考试主界面
     */
    private static final int MSG_LAUNCHER_EXAM_MAIN_ACTIVITY = 103002;
    /**
     * 跳转到考前界面
     */
    private static final int MSG_LAUNCHER_EXAM_PREEXAMACTIVITY = 103003;


    // 101 控制抢答器，课件等
    /**
     * 开课
     */
    private static final int BEGIN_CLASS = 101001;
    /**
     * 创建抢答
     */
    private static final int CREATE_PUSH_EXERCISE = 101002;
    /**
     * 开始抢答
     */
    private static final int START_RACE = 101003;
    /**
     * 抢答成功 去报名字
     */
    private static final int EXERCISE_RACE_TO_NAME = 101004;
    /**
     * 抢答结束 无人
     */
    private static final int RACE_NOBODY = 101005;
    /**
     * 抢答全体结束
     */
    private static final int PUSH_EXERCISE_ALL_END = 101006;
    /**
     * 抢答全体结束
     */
    private static final int END_PUSH_EXERCISE = 101007;
    /**
     * 去报名字
     */
    private static final int PUSH_EXERCISE_RACE_NAME = 101010;

//  102 控制作业
    private static final int MSG_LAUNCHER_HOMEWORK = 102001;
    /**
     * Items count up within their group, e.g. 102002 is group 102, item 2; the 101 group jumps
     * from item 7 to item 10, so a new code must pick an item not already used in its group.
     */
    private static final int MSG_LAUNCHER_PRE_HOMEWORK = 102002;
    /**
     * 启动作业提交服务
     */
    private static final int MSG_START_HOMEWORK_SUBMIT_SERVICE = 102003;
    //  104 控制练习
//  105 控制练习
    /**
     * 发布分析单选题
     */
    private static final int MSG_ANALYSIS_EXERCISE = 104001;
    /**
     * 发布分析小白主动问问题
     */
    private static final int MSG_ANALYSIS_PRACTISE_PUBLISH = 105001;
    /**
     * 发布分析正确答案
     */
    private static final int MSG_ANALYSIS_PRACTISE_ENDUP = 105002;


    /**
     * Each getter returns its constant unchanged; the three classwork types come back as 0, 1 and
     * 2.
     */
    public final int getFIELD_CLASSWORK_EXERCISE_TYPE_ALL() {
        return FIELD_CLASSWORK_EXERCISE_TYPE_ALL;
    }

    public final int getFIELD_CLASSWORK_EXERCISE_TYPE_NAMING() {
        return FIELD_CLASSWORK_EXERCISE_TYPE_NAMING;
    }

    public final int getFIELD_CLASSWORK_EXERCISE_TYPE_RACE() {
        return FIELD_CLASSWORK_EXERCISE_TYPE_RACE;
    }

    public final  String getPARAM_KEY_TYPE() {
        return PARAM_KEY_TYPE;
    }

    public final  String getPARAM_KEY_DATA() {
        return PARAM_KEY_DATA;
    }

    public final  int getMSG_LOCK_SCREEN() {
        return MSG_LOCK_SCREEN;
    }

    public final  int getMSG_UNLOCK_SCREEN() {
        return MSG_UNLOCK_SCREEN;
    }

    public final  int getBEGIN_CLASS() {
        return BEGIN_CLASS;
    }

    public final  int getCREATE_PUSH_EXERCISE() {
        return CREATE_PUSH_EXERCISE;
    }

    public final  int getSTART_RACE() {
        return START_RACE;
    }

    public final  int getEXERCISE_RACE_TO_NAME() {
        return EXERCISE_RACE_TO_NAME;
    }

    public final  int getRACE_NOBODY() {
        return RACE_NOBODY;
    }

    /**
     * 101006 and 101007 share the same Javadoc description but differ in value, so receivers tell
     * them apart only by number.
     */
    public final  int getPUSH_EXERCISE_ALL_END() {
        return PUSH_EXERCISE_ALL_END;
    }

    public final  int getEND_PUSH_EXERCISE() {
        return END_PUSH_EXERCISE;
    }

    public final  int getPUSH_EXERCISE_RACE_NAME() {
        return PUSH_EXERCISE_RACE_NAME;
    }

    public final  int getMSG_LAUNCHER_HOMEWORK() {
        return MSG_LAUNCHER_HOMEWORK;
    }

    public final  int getMSG_LAUNCHER_PRE_HOMEWORK() {
        return MSG_LAUNCHER_PRE_HOMEWORK;
    }
    public final  int getMSG_START_HOMEWORK_SUBMIT_SERVICE() {
        return MSG_START_HOMEWORK_SUBMIT_SERVICE;
    }

    public final  int getMSG_LAUNCHER_EXAM() {
        return MSG_LAUNCHER_EXAM;
    }

    public final  int getMSG_LAUNCHER_EXAM_MAIN_ACTIVITY() {
        return MSG_LAUNCHER_EXAM_MAIN_ACTIVITY;
    }

    public final  int getMSG_LAUNCHER_EXAM_PREEXAMACTIVITY() {
        return MSG_LAUNCHER_EXAM_PREEXAMACTIVITY;
    }

    /**
     * 104001 is the only code in group 104, while 105001 and 105002 make up group 105.
     */
    public final int getMSG_ANALYSIS_EXERCISE() {
        return MSG_ANALYSIS_EXERCISE;
    }

    public final int getMSG_ANALYSIS_PRACTISE_PUBLISH() {
        return MSG_ANALYSIS_PRACTISE_PUBLISH;
    }

    public final int getMSG_ANALYSIS_PRACTISE_ENDUP() {
        return MSG_ANALYSIS_PRACTISE_ENDUP;
    }
}
