/*
 * Enumerates module message types, each carrying a fixed integer from 0 to 10 that getApp returns;
 * the numbers follow declaration order, so ordinal() currently matches them.
 */
package com.obbelix.ailearn.lib.common.ipc;

/**
 * 消息发送者需要的常量
 */
public enum  AppMessageType {
    /**
     * 各个模块对应的消息类型
     */
    HAVOCINHEAVEN(0),
    LITTLEMONKEY(1),
    MOKEYKING(2),
    WUKONG(3),
    INCLASSTEACHER(4),
//    冰块
    FLOATWIDGET(5),
//    作业
    HOMEWORK(6),
//    考试
    EXAM(7),
//    抢答（练习）
    EXERCISE(8),
//    分析
    ANALYSIS(9),
//    练习
    PRACTICE(10),;


    private final int app;

    AppMessageType(final int app) {
        this.app = app;
    }

    public final int getApp() {
        return app;
    }
}
