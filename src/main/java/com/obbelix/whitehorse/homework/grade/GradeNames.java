/*
 * Maps a numeric grade to its Chinese label: 0 to 6 give primary grades, 7 to 9 junior middle, 10
 * to 12 senior high, and anything else the unknown label.
 */
package com.obbelix.whitehorse.homework.grade;

/**
 * 年级名称
 */
public class GradeNames {


    public static String getGradeName(int grade) {
        String gradeName;
        switch (grade) {
            // Both 0 and 1 map to first grade.
            case 0:
                gradeName = "一年级";
                break;
            case 1:
                gradeName = "一年级";
                break;
            case 2:
                gradeName = "二年级";
                break;
            case 3:
                gradeName = "三年级";
                break;
            case 4:
                gradeName = "四年级";
                break;
            case 5:
                gradeName = "五年级";
                break;
            case 6:
                gradeName = "六年级";
                break;
            case 7:
                gradeName = "初一";
                break;
            case 8:
                gradeName = "初二";
                break;
            case 9:
                gradeName = "初三";
                break;
            case 10:
                gradeName = "高一";
                break;
            case 11:
                gradeName = "高二";
                break;
            case 12:
                gradeName = "高三";
                break;
            // Negative numbers and numbers above 12 fall here.
            default:
                gradeName = "未知";
                break;
        }
        return gradeName;
    }
}
