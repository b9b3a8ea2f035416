package com.obbelix.whitehorse.homework.grade;

/**
 * 选题页面退出时的清理
 */
public class ClassroomHelper {

    /**
     * Called when a question-choosing page goes away. Nothing in the app keeps classroom state
     * between those pages, so there is nothing to free.
     */
    public static void release() {
    }
}
