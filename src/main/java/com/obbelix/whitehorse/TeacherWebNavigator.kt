/*
 * Builds and opens the teacher's web screens. Each function joins a fixed hash route on the app's
 * host with query or path values taken from the signed-in account or the cached TeacherProfile. It
 * then wraps the URL, a title and the current auth token into an intent through
 * BaseWebActivity.getExtraIntent and starts the target web activity. Most screens open in
 * CommJsX5WebActivity. The draft preview goes through BackFlow to
 * DraftAndRecomposeDetailWebActivity, and the question preview opens InClassListWebActivity.
 */
@file:JvmName("TeacherWebNavigator")

package com.obbelix.whitehorse

import android.app.Activity
import android.util.Log
import com.obbelix.account.AppAccountManager
import com.obbelix.ailearn.android.log.Logger
import com.obbelix.ailearn.lib.ui.base.BaseWebActivity
import com.obbelix.ailearn.lib.ui.base.CommJsX5WebActivity
import com.obbelix.ailearn.lib.ui.base.backflow.BackFlow
import com.obbelix.whitehorse.homework.activity.DraftAndRecomposeDetailWebActivity
import com.obbelix.whitehorse.inclass.activity.InClassListWebActivity
import com.obbelix.whitehorse.model.TeacherProfile
import com.obbelix.whitehorse.web.AppUrls

fun openQuestionCollection(activity: Activity) {
    // The teacherId here comes from the account's user id, not from TeacherProfile.
    val url = AppUrls.getAbsoluteUrl("/#/question-collection") + "?teacherId=" + AppAccountManager.getUserId()
    Logger.debug(url)
    val title = activity.getString(R.string.title_homework_collection)
    val key = AppAccountManager.getAuthToken()
    // Every launcher in this file passes the same trailing arguments, so all these screens are
    // configured alike.
    val intent = BaseWebActivity.getExtraIntent(url, title, key, "1", false, true, false)
    intent.setClass(activity, CommJsX5WebActivity::class.java)
    activity.startActivity(intent)
}

fun openNewHomework(activity: Activity) {
    val profile = TeacherProfile.get()
    // Values are concatenated exactly as the profile holds them. For example, subject 2 and
    // department 1 give a query that starts "?subject=2&department=1&version=".
    val url = AppUrls.getAbsoluteUrl("/#/assignment-homework") + "?subject=" + profile.subject + "&department=" + profile.department + "&version=" + profile.textbook_version + "&teacherId=" + profile.teacher_id + "&gradeId=" + profile.grade_id
    Logger.debug( url)
    val title = activity.getString(R.string.label_new_homework)
    val token = AppAccountManager.getAuthToken()
    val intent = BaseWebActivity.getExtraIntent(url, title, token, "1", false, true, false)
    intent.setClass(activity, CommJsX5WebActivity::class.java)
    activity.startActivity(intent)
}

fun openUnfinishedHomework(activity: Activity, homeworkId: String) {
    // The homeworkId is appended unchanged, so any characters it contains go straight into the
    // URL.
    val url = AppUrls.getAbsoluteUrl("/#/unfinish-homework") + "?teacherId=" + AppAccountManager.getUserId() + "&homeworkId=" + homeworkId
    val title = activity.getString(R.string.title_exercise_detail)
    val token = AppAccountManager.getAuthToken()
    val intent = BaseWebActivity.getExtraIntent(url, title, token, "1", false, true, false)
    intent.setClass(activity, CommJsX5WebActivity::class.java)
    activity.startActivity(intent)
}

fun openHomeworkReport(activity: Activity, homeworkName:String ,homeworkId: String, subjectId: String) {
    // Unlike the other launchers, teacherId comes from the profile's userId rather than
    // teacher_id, and the profile is fetched twice.
    val url: String = AppUrls.getAbsoluteUrl("/#/homework-report") + "?teacherId=" + TeacherProfile.get().userId + "&homeworkId=" + homeworkId + "&department=" + TeacherProfile.get().department + "&subjectId=" + subjectId
    // The page title is the homework name followed by a fixed suffix, so "Unit 3" becomes "Unit
    // 3报告".
    val title = homeworkName+"报告"
    val token = AppAccountManager.getAuthToken()
    val intent = BaseWebActivity.getExtraIntent(url, title, token, "1", false, true, false)
    intent.setClass(activity, CommJsX5WebActivity::class.java)
    activity.startActivity(intent)
}

fun openClassworkList(activity: Activity, grade_id:Int, subject_id:Int, title:String) {
    // The values go in as path segments in the order grade, user, subject. For example, grade 7,
    // user 42 and subject 3 give ".../7/42/3".
    val url = AppUrls.getAbsoluteUrl("#/classwork/list") + '/' + grade_id + '/' + AppAccountManager.getUserId() + '/' + subject_id
    val token = AppAccountManager.getAuthToken()
    val intent = BaseWebActivity.getExtraIntent(url, title, token, "1", false, true, false)
    intent.setClass(activity, CommJsX5WebActivity::class.java)
    activity.startActivity(intent)
}

fun openDraftPreview(activity: Activity, draftId:Int, fromType:String, addQuestion: String) {
    var profile = TeacherProfile.get()
    var url =AppUrls.getAbsoluteUrl("/#/assignment-homework-draft-preview") + "?teacherId=" + profile.teacher_id + "&draftId=" + draftId + "&subject=" + profile.subject + "&gradeId=" + profile.grade_id + "&department=" + profile.department + "&fromType=" + fromType + "&addQuestion=" + addQuestion
    Log.i("dm", "firstEnter url=" + url)
    val token = AppAccountManager.getAuthToken()
    // An empty title is passed, so the target activity gets no title from this intent.
    val intent = BaseWebActivity.getExtraIntent(url, "", token, "1", false, true, false)
    intent.setClass(activity, DraftAndRecomposeDetailWebActivity::class.java)
    // Started through BackFlow.startActivityForBackFlow rather than a plain startActivity.
    BackFlow.startActivityForBackFlow(activity, intent)
}

fun openQuestionPreview(activity: Activity, paperId:Long ,name: String) {
    val profile = TeacherProfile.get()
    val url = (AppUrls.getAbsoluteUrl("/#/select-question-preview") + "?teacherId=" + profile.teacher_id + "&exerciseId=" + paperId
            +  "&subject=" + profile.subject + "&department=" + profile.department)
    val token = AppAccountManager.getAuthToken()
    val intent = BaseWebActivity.getExtraIntent(url, name, token, "1", false, true, false)
    // The paperId travels twice: as the exerciseId query value and as the Long extra "inclassId"
    // for InClassListWebActivity.
    intent.putExtra("inclassId", paperId)
    intent.setClass(activity, InClassListWebActivity::class.java)
    activity.startActivity(intent)
}
