package com.obbelix.ailearn.lib.common.update.util;

/**
 * 升级 产品 名字
 *
 */
public class Constants {
    /**
     * Codes are strings "0" through "10"; each value must stay unique since it identifies one
     * product.
     */
    public static final String wukong = "0";// 悟空
    public static final String bailongma = "1";// 白龙马
    public static final String havocinheaven = "2";// 齐天大圣
    public static final String littlemonkey = "3";// 猴小子
    public static final String monkeyking = "4";// 美猴王
    public static final String homework = "5";// 作业
    public static final String exercise = "6";// 专题
    public static final String exam = "7";// 模考
    public static final String collection = "8";// 收藏
    public static final String classinteacher = "9";// 班级 老师管理

    /**
     * Carries no label like the others; keep the next free code when adding an entry.
     */
    public static final String floatwidget = "10";
}
