/*
 * Known account type strings; AppAccountManager compares its config against the same literals
 * directly, not through this enum.
 */
package com.obbelix.account

enum class EAccountType(val accountTypeStr: String) {
    STUDENT("com.aixue.student"),
     TEACHER("com.aixue.teacher"),
    TEACHER_HX_BAILONGMA("com.aixue.teacher.hx.bailongma"),
    TEACHER_HX_INCLASSTEACHER("com.aixue.teacher.hx.inclassteacher"),
    UNKNOW("unknow");
}
