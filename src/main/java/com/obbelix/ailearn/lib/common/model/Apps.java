/*
 * Catalogs the obbelix apps as nested holder classes, each pairing a package name with an integer
 * type code. getPackageName and getTypes build parallel arrays in the same order, so index i of
 * one matches index i of the other, and getPackageNameList wraps the names as a list. Thirteen
 * apps appear in both arrays; proficiency is declared but appears in neither.
 */
package com.obbelix.ailearn.lib.common.model;

import java.util.Arrays;
import java.util.List;

/**
 * 应用包名和类型
 */
public class Apps {
    /**
     * Protected, so outside code can create an instance only from a subclass or the same package;
     * all members are static anyway.
     */
    protected Apps() {
    }

    /**
     * Type codes don't follow declaration order and skip 1, 9, 10 and 15, so refer to them by
     * holder class rather than by position.
     */
    public final static class wukong {
        public final static String packageName = "com.obbelix.wukong";
        public final static int type = 0;
    }

    public final static class havocInHeaven {
        public final static String packageName = "com.obbelix.havocinheaven";
        public final static int type = 2;
    }

    public final static class littleMonkey {
        public final static String packageName = "com.obbelix.littlemonkey";
        public final static int type = 3;
    }

    public final static class homework {
        public final static String packageName = "com.obbelix.homework";
        public final static int type = 5;
    }

    public final static class monkeyKing {
        public final static String packageName = "com.obbelix.monkeyking";
        public final static int type = 4;
    }

    // 错题本
    public final static class collection {
        public final static String packageName = "com.obbelix.collection";
        public final static int type = 8;
    }

    // 考试
    public final static class exam {
        public final static String packageName = "com.obbelix.exam";
        public final static int type = 7;
    }

    // 练习
    public final static class exercise {
        public final static String packageName = "com.obbelix.exercise";
        public final static int type = 6;
    }

    public final static class ranking {
        public final static String packageName = "com.obbelix.ranking";
        public final static int type = 12;
    }

    // 作答解析
    public final static class analysis {
        public final static String packageName = "com.obbelix.analysis";
        public final static int type = 11;
    }

    // 笔记
    public final static class note {
        public final static String packageName = "com.obbelix.note";
        public final static int type = 13;
    }

    // pushexercise
    public final static class pushexercise {
        public final static String packageName = "com.obbelix.pushexercise";
        public final static int type = 14;
    }

    // proficiency
    public final static class proficiency {
        public final static String packageName = "com.obbelix.proficiency";
        public final static int type = 16;
    }

    // 没有包名的项目
    public final static class unknown {
        /**
         * Empty package name for modules that have none; it is the last element of getPackageName
         * and so of getPackageNameList, with type -1024, far outside the 0 to 16 range of the real
         * apps.
         */
        public final static String packageName = "";
        public final static int type = -1024;
    }

    /**
     * Builds a new array on each call, so callers may change it freely; e.g. index 1 is
     * havocinheaven, matching type 2 at index 1 of getTypes.
     */
    public static String[] getPackageName() {
        return new String[]{wukong.packageName, havocInHeaven.packageName, littleMonkey.packageName,
                homework.packageName, collection.packageName, monkeyKing.packageName, exam.packageName,
                exercise.packageName, ranking.packageName, pushexercise.packageName, note.packageName,
                analysis.packageName, unknown.packageName,};
    }

    public static int[] getTypes() {
        return new int[]{wukong.type, havocInHeaven.type, littleMonkey.type, homework.type,
                collection.type, monkeyKing.type, exam.type, exercise.type, ranking.type,
                pushexercise.type, note.type, analysis.type, unknown.type};
    }

    /**
     * Arrays.asList returns a fixed-size view of the fresh array, so add or remove throws
     * UnsupportedOperationException.
     */
    public static List<String> getPackageNameList() {
        return Arrays.asList(getPackageName());
    }
}
