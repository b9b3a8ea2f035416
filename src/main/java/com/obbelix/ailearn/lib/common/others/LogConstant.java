/*
 * Log tag strings grouped by area: fragments, answer submission and timing, exams, app update,
 * messaging and ROM checks.
 */
package com.obbelix.ailearn.lib.common.others;

/**
 * description: 日志常量类
 */
public class LogConstant {
    public static final String Fragment = "LogFragment";// ************ Fragment/Activity相关
    public static final String LogSubmit = "LogSubmit";// 提交答案的log日志
    public static final String LogAutoSubmit = "LogAutoSubmit";// 提交答案
    public static final String LogAnswerTime = "LogAnswerTime";//做题时间
    public static final String LogExam = "LogExam";//考试看

    /**
     * Its value is upper case, unlike the constant's name.
     */
    public static final String APPUpdate = "APPUPDATE";
    public static final String MessageWithApp = "MessageWithApp";// ************ IM相关
    public static final String LogRomUtil = "LogRomUtil"; // —————————————ROM相关log
}
