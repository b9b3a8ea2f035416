/*
 * Maps the running app's package name to a pair of statistics keys: index 0 is the MTA app key and
 * index 1 is the Bugly app id. StatisticsManager.init reads both positions and throws when this
 * returns null, so each app that uses the library needs a branch here. Adding an app means adding
 * one MTA constant, one Bugly constant and a branch that lists the MTA key first.
 */
package com.obbelix.aixue.lib.statistics

import android.content.Context

object AppKeyMapper {

    /**
     * MTA keys, one per supported package, passed as keys[0] to StatService.startStatService and
     * StatConfig.setAppKey.
     */
    private val MTA_ANALYSIS = "YOUR_MTA_APP_KEY_ANALYSIS"
    private val MTA_HAVOC_IN_HEAVEN = "YOUR_MTA_APP_KEY_HAVOC_IN_HEAVEN"
    private val MTA_LITTLE_MONKEY = "YOUR_MTA_APP_KEY_LITTLE_MONKEY"
    private val MTA_HOMEWORK = "YOUR_MTA_APP_KEY_HOMEWORK"
    private val MTA_COLLECTION = "YOUR_MTA_APP_KEY_COLLECTION"
    private val MTA_PUSH_EXERCISE = "YOUR_MTA_APP_KEY_PUSH_EXERCISE"
    private val MTA_MONKEY_KING = "YOUR_MTA_APP_KEY_MONKEY_KING"
    private val MTA_EXERCISE = "YOUR_MTA_APP_KEY_EXERCISE"
    private val MTA_RANKING = "YOUR_MTA_APP_KEY_RANKING"
    private val MTA_FLOAT_WIDGET = "YOUR_MTA_APP_KEY_FLOAT_WIDGET"
    /**
     * This key pair is matched to the package com.obbelix.whitehorse.
     */
    private val MTA_BAILONGMA = "YOUR_MTA_APP_KEY_BAILONGMA"
    private val MTA_IN_CLASS_TEACHER = "YOUR_MTA_APP_KEY_IN_CLASS_TEACHER"
    private val MTA_EXAM = "YOUR_MTA_APP_KEY_EXAM"
    private val MTA_NOTE = "YOUR_MTA_APP_KEY_NOTE"
    private val MTA_PROFICIENCY = "YOUR_MTA_APP_KEY_PROFICIENCY"
    /**
     * Bugly app ids, one per supported package, passed as keys[1] to CrashReport.initCrashReport.
     */
    private val BUGLY_ANALYSIS = "YOUR_BUGLY_APP_ID_ANALYSIS"
    private val BUGLY_HAVOC_IN_HEAVEN = "YOUR_BUGLY_APP_ID_HAVOC_IN_HEAVEN"
    private val BUGLY_LITTLE_MONKEY = "YOUR_BUGLY_APP_ID_LITTLE_MONKEY"
    private val BUGLY_HOMEWORK = "YOUR_BUGLY_APP_ID_HOMEWORK"
    private val BUGLY_COLLECTION = "YOUR_BUGLY_APP_ID_COLLECTION"
    private val BUGLY_PUSH_EXERCISE = "YOUR_BUGLY_APP_ID_PUSH_EXERCISE"
    private val BUGLY_MONKEY_KING = "YOUR_BUGLY_APP_ID_MONKEY_KING"
    private val BUGLY_EXERCISE = "YOUR_BUGLY_APP_ID_EXERCISE"
    private val BUGLY_RANKING = "YOUR_BUGLY_APP_ID_RANKING"
    private val BUGLY_FLOAT_WIDGET = "YOUR_BUGLY_APP_ID_FLOAT_WIDGET"
    private val BUGLY_BAILONGMA = "YOUR_BUGLY_APP_ID_BAILONGMA"
    private val BUGLY_IN_CLASS_TEACHER = "YOUR_BUGLY_APP_ID_IN_CLASS_TEACHER"
    private val BUGLY_EXAM = "YOUR_BUGLY_APP_ID_EXAM"
    private val BUGLY_NOTE = "YOUR_BUGLY_APP_ID_NOTE"
    private val BUGLY_PROFICIENCY = "YOUR_BUGLY_APP_ID_PROFICIENCY"

    /**
     * Matching is exact on Context.packageName, so any build whose application id differs from
     * every listed name falls to the else branch and gets null. For example, a context whose
     * package is "com.obbelix.exam" yields [MTA_EXAM, BUGLY_EXAM].
     */
    fun getAppKeys(context: Context): Array<String>? {
        return when (val packageName = context.packageName) {
            "com.obbelix.analysis" -> arrayOf(MTA_ANALYSIS, BUGLY_ANALYSIS)
            "com.obbelix.havocinheaven" -> arrayOf(MTA_HAVOC_IN_HEAVEN, BUGLY_HAVOC_IN_HEAVEN)
            "com.obbelix.littlemonkey" -> arrayOf(MTA_LITTLE_MONKEY, BUGLY_LITTLE_MONKEY)
            "com.obbelix.homework" -> arrayOf(MTA_HOMEWORK, BUGLY_HOMEWORK)
            "com.obbelix.collection" -> arrayOf(MTA_COLLECTION, BUGLY_COLLECTION)
            "com.obbelix.pushexercise" -> arrayOf(MTA_PUSH_EXERCISE, BUGLY_PUSH_EXERCISE)
            "com.obbelix.monkeyking" -> arrayOf(MTA_MONKEY_KING, BUGLY_MONKEY_KING)
            "com.obbelix.exercise" -> arrayOf(MTA_EXERCISE, BUGLY_EXERCISE)
            "com.obbelix.ranking" -> arrayOf(MTA_RANKING, BUGLY_RANKING)
            "com.obbelix.floatwidget" -> arrayOf(MTA_FLOAT_WIDGET, BUGLY_FLOAT_WIDGET)
            "com.obbelix.whitehorse" -> arrayOf(MTA_BAILONGMA, BUGLY_BAILONGMA)
            "com.obbelix.inclassteacher" -> arrayOf(MTA_IN_CLASS_TEACHER, BUGLY_IN_CLASS_TEACHER)
            "com.obbelix.exam" -> arrayOf(MTA_EXAM, BUGLY_EXAM)
            "com.obbelix.note" -> arrayOf(MTA_NOTE, BUGLY_NOTE)
            "com.obbelix.proficiency" -> arrayOf(MTA_PROFICIENCY, BUGLY_PROFICIENCY)
            else -> null
        }
    }
}
